/*
 * Loads a list of ApplicationItem in the background from a JSON endpoint whose path is built from
 * the app's package name and a file name. The last good list is kept as a serialized object in a
 * private app file of that same name. A readable cache younger than 32 hours is returned without
 * touching the network. Otherwise a GET is made, and an HTTP error, empty body, I/O failure or
 * parse failure falls back to the older cached list, or null if there is none. Results are held in
 * mResult and redelivered on start, following the AsyncTaskLoader start, stop and reset cycle.
 */
package com.solvedor.japadroidsdk;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solvedor.japadroidsdk.model.ApplicationItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.util.ArrayList;

public class ApplicationListLoader extends AsyncTaskLoader<ArrayList<ApplicationItem>> {
	private static final String TAG = ApplicationListLoader.class.getSimpleName();
	
    private static final String BASE_URL = "https://www.appsdk.example/recommend/app/";
    /**
     * 3,600,000 ms is one hour, so the product is 115,200,000 ms, which fits in int range before
     * widening to long.
     */
    private static final long CACHE_TIME = 3600000 * 32; // 32 hours
	
	private Context mContext;
	private String mFileName;
	private URL mUrl;//for API
	
    private ArrayList<ApplicationItem> mResult;
  
	public ApplicationListLoader(Context context, final String filename) {
		super(context);
		mContext = context;
		mFileName = filename;
        try {
            // Dots in the package become path segments: package com.foo.app with filename
            // apps.json yields BASE_URL followed by com/foo/app/apps.json.
            final String baseURL = BASE_URL + context.getPackageName().replaceAll("\\.", "/") + "/" + filename;
            mUrl = new URL(baseURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
	}

	@Override
	public ArrayList<ApplicationItem> loadInBackground() {
		ArrayList<ApplicationItem> oldList = null;
		ArrayList<ApplicationItem> newList = null;
		File cacheFile = getCacheFile();
		if (cacheFile.exists()) {
			Log.d(TAG, "find Cache");
			oldList = getCacheObject();
			// A list that reads back is kept as the fallback even when stale, with its age taken
			// from the file's modification time. A file that cannot be read is deleted.
			if (oldList != null) {
				if ((System.currentTimeMillis() - cacheFile.lastModified()) < CACHE_TIME) {
					Log.d(TAG, "return Cache");
					return oldList;
				}
			} else {
				cacheFile.delete();
			}
		} else {
			Log.d(TAG, "not found Cache");
		}
		
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)mUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.connect();
            
            final int code = conn.getResponseCode();
            Log.d(TAG, "Responce code : " + code);
            if (code != HttpURLConnection.HTTP_OK){
            	Log.e(TAG, "HTTP GET Error : code=" + code + " url=" + mUrl.toString());
            	return oldList;
            }
            
            final String content = readContent(conn);
            // readContent returns null when the loader is reset mid-read; that case lands here and
            // yields the cached fallback.
            if (TextUtils.isEmpty(content)) {
            	return oldList;
            }
            final Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic element type, so Gson builds
            // ApplicationItem objects rather than maps.
            newList = gson.fromJson(content, new TypeToken<ArrayList<ApplicationItem>>(){}.getType());
		} catch (IOException e) {
			Log.e(TAG, "Failed to get content : " + mUrl.getAuthority(), e);
			return oldList;
		} catch (JsonParseException e) {
			Log.e(TAG, "Failed to parse content : " + mUrl.getAuthority(), e);
			return oldList;
		} finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {}
            }
        }
		
		// Only a non-null parse result overwrites the cache; a null result is still returned to
		// the caller.
		if (newList != null) {
			saveCache(newList);
		}
		
		return newList;
	}
	
    /**
     * 接続から返信内容を取得。
     * @param conn
     * @return responce content
     * @throws IOException
     */
    private String readContent(final HttpURLConnection conn) throws IOException {
        // UTF-8 is used when the response has no Content-Type or no charset parameter. An unknown
        // name makes the final String constructor throw UnsupportedEncodingException, an
        // IOException that the caller treats as a fetch failure.
        String charsetName = "UTF-8";
        
        // getCharset
        final String contentType = conn.getContentType();
        if (!TextUtils.isEmpty(contentType)) {
            // ex. contentType="text/html; charset=UTF-8"
            final int idx = contentType.indexOf("charset=");
            if (idx != -1) {
                charsetName = contentType.substring(idx + "charset=".length());
            }
        }
        
        // write into buffer.
        final InputStream is = new BufferedInputStream(conn.getInputStream());
        // getContentLength is -1 when the length is unknown, so the buffer is presized only for a
        // positive length.
        final int length = conn.getContentLength();
        final ByteArrayOutputStream os;
        if (length > 0) {
            os = new ByteArrayOutputStream(length);
        } else {
            os = new ByteArrayOutputStream();
        }
        int readLen = -1;
        byte[] buff = new byte[10240];
        while ((readLen = is.read(buff)) != -1) {
            // Checked after every chunk of up to 10 KB, so a reset loader stops reading promptly.
            if (isReset()) {
                // loader reseted.
                return null;
            }
            if (readLen > 0) {
                os.write(buff, 0, readLen);
            }
        }
        return new String(os.toByteArray(), charsetName);
    }
    
    /* Runs on the UI thread */
	@Override
	public void deliverResult(ArrayList<ApplicationItem> data) {
		// After reset the held list is dropped and nothing is delivered. Otherwise the list is
		// kept for redelivery and passed on only while the loader is started.
		if (isReset()) {
			if (mResult != null) {
				mResult = null;
			}
	        return;
        }
		mResult = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}
	
    /**
     * 起動されたら強制的にloadを呼ぶ
     */
    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }

        // A held result is shown first, and a new load is forced only when none is held or a
        // content change was flagged; the cache check inside loadInBackground still decides
        // whether the network is hit.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
       // Attempt to cancel the current load task if possible.
        super.onStopLoading();
        cancelLoad();
    }

    /**
     * reset時はloaderが停止状態か確認
     */
    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any load still in flight when the loader is reset.
        onStopLoading();
    }
    
    private File getCacheFile(){
    	// This is the same private file that openFileInput and openFileOutput use, so exists and
    	// lastModified refer to the cache itself.
    	return mContext.getFileStreamPath(mFileName);
    }
    
    private ArrayList<ApplicationItem> getCacheObject() {
    	ArrayList<ApplicationItem> result = null;
    	FileInputStream inFile = null;
    	try{
	    	inFile = mContext.openFileInput(mFileName);
	    	ObjectInputStream inObject = new ObjectInputStream(inFile);
	    	// Unchecked cast. Any read, stream or class failure ends in null, which
	    	// loadInBackground treats as an unusable cache.
	    	result = (ArrayList<ApplicationItem>)inObject.readObject();
	    	inObject.close();
	    	inFile.close();
    	}catch (FileNotFoundException | StreamCorruptedException e) {
    		
    	} catch (IOException e) {
    		
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    		return null;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	} finally {
    		if (inFile != null) try { inFile.close(); } catch (IOException e) {}
    	}
    	return result;
    }
    
    private void saveCache(ArrayList<ApplicationItem> data) {
    	FileOutputStream outFile = null;
    	try{
    	// MODE_PRIVATE replaces any previous cache file. Write failures are only printed, and
    	// loadInBackground still returns the fresh list.
    	outFile = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
    	ObjectOutputStream outObject = new ObjectOutputStream(outFile);
    	outObject.writeObject(data);
    	outObject.close();
    	outFile.close();
    	}catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (outFile != null) try { outFile.close(); } catch (IOException e) {}
    	}
    }
}
