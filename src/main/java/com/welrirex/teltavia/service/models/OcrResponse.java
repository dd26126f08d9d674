/*
 * Response whose nested static Data carries one code string; both fields are package-private and
 * read through getters.
 */
package com.welrirex.teltavia.service.models;

public class OcrResponse extends GeneralResponse {
  Data data;

  public Data getData() {
    return data;
  }

  public static class Data {
    String code;

    public String getCode() {
      return code;
    }
  }
}
