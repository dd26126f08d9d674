/*
 * Contract for a host that supplies the user id, image display and user-info requests.
 */
package com.welrirex.teltavia.fruitarianism;

public interface FruitarianismFrag
{
  String getUserId();

  void multImageShow(FruitArianismAble paramFruitArianismAble, int paramInt);

  void requestFruitArianismUserInfo(boolean paramBoolean);
}
