/*
 * Caches Retrofit Response objects as small text files. A save keeps only the response body: Gson
 * writes it as one JSON line, followed by a second line holding the body's class name. A read
 * loads the named class, parses the JSON into it and wraps the result in a new successful
 * Response. When the parent's async-save switch is on, saves run on a new thread.
 */
package com.teltavia.netlib.service.persistence;

import android.app.Application;

import com.teltavia.netlib.spice.cache.exception.CacheCreationException;
import com.teltavia.netlib.spice.cache.exception.CacheLoadingException;
import com.teltavia.netlib.spice.cache.exception.CacheSavingException;
import com.teltavia.netlib.spice.cache.file.InFileObjectPersister;
import com.teltavia.netlib.util.Ln;
import com.teltavia.netlib.util.Tool;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;

public class RetrofitObjectPersister<T> extends InFileObjectPersister<T> {
    Annotation[] annotations;
    private final Converter.Factory converterFactory;
    Class<?> bodyClass = null;

    public RetrofitObjectPersister(Application application, Converter.Factory converter, Class<T> clazz, File cacheFolder) throws CacheCreationException {
        super(application, clazz, cacheFolder);
        this.converterFactory = converter;
    }

    public RetrofitObjectPersister(Application application, Converter.Factory converter, Class<T> clazz) throws CacheCreationException {
        // Leaves the cache folder null for the parent class to handle.
        this(application, converter, clazz, null);
    }

    @Override
    public T saveDataToCacheAndReturnData(final T data, final Object cacheKey) throws CacheSavingException {
        try {
            // In async mode, one thread is started per save and data is returned before the file
            // exists; failures on that thread are only logged and never reach the caller.
            if (isAsyncSaveEnabled()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            saveData(data, cacheKey);
                        } catch (IOException e) {
                            Ln.e(e, "An error occured on saving request " + cacheKey + " data asynchronously");
                        } catch (CacheSavingException e) {
                            Ln.e(e, "An error occured on saving request " + cacheKey + " data asynchronously");
                        }
                    }

                }.start();
            } else {
                saveData(data, cacheKey);
            }
            return data;
        } catch (CacheSavingException e) {
            // Rethrown unchanged, while any other failure, such as an IOException from a
            // synchronous save, is wrapped in a CacheSavingException.
            throw e;
        } catch (Exception e) {
            throw new CacheSavingException(e);
        }
    }

    /**
     * 保存数据到文件
     */
    private void saveData(final T data, final Object cacheKey) throws IOException, CacheSavingException {

        File file = getCacheFile(cacheKey);
        FileOutputStream fos = null;
        try {
            /**
             * 保存data类类型与数据到文件中
             */
            Gson gs = new Gson();
            // data must be a retrofit Response; anything else throws ClassCastException, which is
            // caught below and printed, so no file is written.
            Object dataT = ((Response) data).body();
            // A null body writes nothing, leaving any earlier file for this key in place.
            if (dataT == null) return;
            Class<?> bodyClass = dataT.getClass();
            // Example: a body of class p.Item with one int field id set to 1 gives the text
            // {"id":1}, a newline, then p.Item.
            String result = gs.toJson(dataT) + "\n" + bodyClass.getName();
            fos = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
            out.write(result);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected T readCacheDataFromFile(File file) throws CacheLoadingException {
        /**
         * 从文件中取出 data类类型与json数据
         */
        FileInputStream fis = null;
        try {
            StringBuffer sJson = new StringBuffer();
            fis = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            // Gson writes compact JSON without line breaks by default, so the first line holds the
            // whole body and the second line holds the class name.
            sJson.append(bufferedReader.readLine());
            StringBuffer sbClass = new StringBuffer();
            sbClass.append(bufferedReader.readLine());
            // If the second line is missing, readLine returns null and the buffer holds the text
            // "null"; either this check or Class.forName below then leads to a null result.
            if (!Tool.isEffective(sbClass.toString())) return null;

            Class<?> bodyClass = Class.forName(sbClass.toString());
            bufferedReader.close();
            fis.close();
            if (bodyClass == null) return null;

            Gson gson = new GsonBuilder().create();
            // Only the body is restored: Response.success wraps it in a fresh 200 response, so the
            // original status and headers are not kept.
            Response<?> response = Response.success(gson.fromJson(sJson.toString(), bodyClass));
            return (T) response;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after an IO error or an unknown class name, once the error has been printed.
        return null;
    }

    /**
     * Writes the same two-line format as saveData, but to a file chosen by the caller instead of
     * the cache key's file; IO errors are printed and not passed on.
     */
    public void save(File catch_file, Object data) {
        FileOutputStream fos = null;
        try {

            /**
             * 保存data类类型与数据到文件中
             */
            Gson gs = new Gson();
            Object dataT = ((Response) data).body();
            Class<?> bodyClass = dataT.getClass();
            String result = gs.toJson(dataT) + "\n" + bodyClass.getName();
            fos = new FileOutputStream(catch_file);
            OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
            out.write(result);
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
