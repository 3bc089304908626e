/*
 * Background loader that yields an AdRatio for the app. It prefers a copy serialized in the app's
 * private files and fetches JSON over HTTP when that copy is missing or at least a day old. The
 * URL is fixed at construction from the package name. loadInBackground reads the cache, fetches
 * and parses if needed, then stamps and rewrites the cache. Any failure returns the old cached
 * value, which may be null. onStartLoading forces a load every time the loader starts, and the
 * download stops early if the loader is reset.
 */
package com.solvedor.japadroidsdk;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.solvedor.japadroidsdk.model.AdRatio;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdRatioLoader extends AsyncTaskLoader<AdRatio> {
    private static final String TAG = AdRatioLoader.class.getSimpleName();
    private Context mContext;
    private static final String BASE_URL=  "http://www.adsdk.example/recommend/app/";
    private static final String CACHE_NAME = "adRatio.cache";
    private static final String JSON_NAME = "/ad.json";
    private URL mURL = null;

    public AdRatioLoader(Context ctx) {
        super(ctx);
        mContext = ctx;
        try {
            // Dots in the package name become path segments, so com.example.app gives
            // com/example/app/ad.json appended to the base.
            mURL = new URL(BASE_URL  +  mContext.getPackageName().replaceAll("\\.","/") + JSON_NAME);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    @Override
    public AdRatio loadInBackground() {
        AdRatio adRatioOld = getCache();
        if(adRatioOld !=null){
            // This is the age in milliseconds since the cached update time. The limit is 24 * 60 *
            // 60 * 1000 = 86,400,000, so a copy stamped 23 hours ago is returned with no network
            // access, and one stamped 25 hours ago triggers a fetch.
            long cache =  System.currentTimeMillis() - adRatioOld.getUpdatetime() ;
            if(cache < 24 * 60 * 60 * 1000){
                Log.d(TAG, "find Cache");
                return adRatioOld;
            }
            Log.d(TAG, "not found Cache");
        }

        HttpURLConnection con = null;
        String jsonString;
        try {
            con = requestHttp(mURL);

            jsonString = getContent(con);

        } catch (IOException e) {
            // On a connection or read error, the result is the stale copy, or null when there was
            // none, and the cache file is left unchanged.
            Log.e(TAG, "Failed to get content : " + mURL.getAuthority(), e);
            return adRatioOld;
        } finally {
            if (con != null) {
                try { con.disconnect(); } catch(Exception e){}
            }
        }
        // getContent returns null for a non-200 response or when reset mid-read, and
        // parseJson2AdRatio turns that into null, so these cases also fall back to the old copy.
        AdRatio adRatio = parseJson2AdRatio(jsonString);
        if(adRatio != null){
            // Only a ratio that parsed is stamped and written, so a failed fetch never replaces
            // the cache file.
            adRatio.setUpdatetime();
            saveCache(adRatio);
            return adRatio;
        } else {
            return adRatioOld;
        }
    }

    @Override
    protected void onStartLoading() {
        // An AsyncTaskLoader does nothing on start unless a load is requested. Here every start
        // triggers loadInBackground, which usually returns the cached copy.
        forceLoad();
    }

    private AdRatio getCache(){
        AdRatio adRatio= new AdRatio();
        FileInputStream inFile = null;
        try {
            inFile = mContext.openFileInput(CACHE_NAME);
            ObjectInputStream inObject = new ObjectInputStream(inFile);
            adRatio = (AdRatio)inObject.readObject();
            inObject.close();
            inFile.close();
        } catch (FileNotFoundException | StreamCorruptedException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inFile != null) try { inFile.close(); } catch (IOException e) {}
        }

        return adRatio;
    }

    private void saveCache(AdRatio adRatio){
        FileOutputStream outFile = null;
        try {
            // MODE_PRIVATE replaces any earlier file, so only the latest ratio is kept. Write
            // errors are only printed, and the caller still returns the fresh ratio.
            outFile = mContext.openFileOutput(CACHE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream outObject = new ObjectOutputStream(outFile);
            outObject.writeObject(adRatio);
            outObject.close();
            outFile.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outFile != null) try { outFile.close(); } catch (IOException e) {}
        }
    }

    private AdRatio parseJson2AdRatio(String jsonString){
        AdRatio obj;
        if(TextUtils.isEmpty(jsonString)) {
            obj = null;
        } else {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            try {
                obj = gson.fromJson(jsonString, AdRatio.class);
            } catch (JsonParseException e) {
                // A body that is not an AdRatio also gives null, and the old cache is kept.
                e.printStackTrace();
                obj = null;
            }
        }
        return obj;
    }

    private HttpURLConnection requestHttp(URL requestUrl) throws IOException {
        HttpURLConnection con = null;
        con = (HttpURLConnection) requestUrl.openConnection();
        con.setRequestMethod("GET");
        con.setRequestProperty("Connection", "close");
        con.connect();
        return con;
    }
    private String getContent(HttpURLConnection con) throws IOException {
        String content = null;
        // Only HTTP 200 yields a body; any other status returns null.
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
            String ctype = con.getContentType();
            String enc = "UTF-8";
            if (!TextUtils.isEmpty(ctype)) {
                int startEnc = ctype.indexOf("charset=");
                if (startEnc != -1) {
                    // The charset is everything after charset= in the Content-Type, so
                    // application/json; charset=ISO-8859-1 gives ISO-8859-1. Without it, the body
                    // is decoded as UTF-8.
                    enc = ctype.substring(startEnc + "charset=".length());
                }
            }
            InputStream is = null;
            ByteArrayOutputStream os = null;
            is = new BufferedInputStream(con.getInputStream());
            int cl = con.getContentLength();
            // A positive Content-Length presizes the buffer; an unknown length (-1) uses the
            // default growable buffer.
            if (cl > 0) {
                os = new ByteArrayOutputStream(cl);
            } else {
                os = new ByteArrayOutputStream();
            }
            byte[] buff = new byte[10240];
            int readLen;
            while ((readLen = is.read(buff)) != -1) {
                // Checked after each read of up to 10240 bytes, so a reset loader abandons the
                // partial download and returns null.
                if (isReset()) {
                    return content;
                }
                if (readLen > 0) {
                    os.write(buff, 0, readLen);
                }
            }
            content = new String(os.toByteArray(), enc);
            return content;
        } else {
            return content;
        }
    }
}
