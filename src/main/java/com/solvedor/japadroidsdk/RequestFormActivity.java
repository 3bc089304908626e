/*
 * Collects a free-text request from the user and posts it as JSON to a poll service. onClick
 * validates the text, then builds a Poll from the package name, the version code, the trimmed text
 * and the value from UniqueId. It runs PostPollTask on the parallel executor. The task disables
 * Send while it works and reads a JSON map from the reply. If the map's "success" is true, it
 * thanks the user and closes the activity; otherwise it shows a failure toast and turns Send back
 * on.
 */
package com.solvedor.japadroidsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solvedor.japadroidsdk.model.Poll;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RequestFormActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form);
        TextView appName = (TextView) findViewById(R.id.appName);
        PackageManager packageManager = getPackageManager();
        // Shows the host app's label, taken from its application info.
        appName.setText(packageManager.getApplicationLabel(getApplicationInfo()));
        Button send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.send) {
            return;
        }

        if (!validated()) {
            return;
        }


        // The same trimmed text that validated() checked is not empty.
        String content = ((EditText) findViewById(R.id.input_content)).getText().toString().trim();
        Poll ev = new Poll(getPackageName(),getVersionCode(this), content, UniqueId.get(this));
        // Runs on the parallel executor, so the task does not wait in line behind other
        // AsyncTasks.
        AsyncTaskCompat.executeParallel(new PostPollTask(), ev);
    }

    /**
     * Rejects text that is blank or only whitespace by setting an error on the input layout and
     * focusing the field; valid text turns that error display off.
     */
    private boolean validated() {
        TextInputLayout inputLayoutContent = (TextInputLayout) findViewById(R.id.input_layout_content);
        EditText inputContent = (EditText) findViewById(R.id.input_content);
        String content = inputContent.getText().toString().trim();
        if (content.isEmpty()) {
            inputLayoutContent.setError(getString(R.string.japadroid_err_msg_content));
            inputContent.requestFocus();
            return false;
        } else {
            inputLayoutContent.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns the app's versionCode, or 0 when the package info cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The progress type is Exception, so publishProgress is how a network failure is reported to
     * the UI thread.
     */
    class PostPollTask extends AsyncTask<Poll, Exception, Boolean> {
        private Gson mGson;

        PostPollTask() {
            mGson = new Gson();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; disabling Send blocks a second submit
            // until onPostExecute turns it back on.
            findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
            findViewById(R.id.send).setEnabled(false);
        }

        @Override
        protected Boolean doInBackground(Poll... params) {

                HttpURLConnection connection = null;
                BufferedReader reader = null;

                try {
                    // Only the first Poll passed to execute is serialized and sent.
                    String json = mGson.toJson(params[0]);
                    URL url = new URL("https://poll-service.example/api/poll");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Content-Type", String.format("application/json; charset=utf-8"));
                    // The request body is written and the stream closed before the response code
                    // or body is read.
                    PrintStream ps = new PrintStream(connection.getOutputStream());
                    ps.print(json);
                    ps.flush();
                    ps.close();
                    Log.d("Japadroid", String.valueOf(connection.getResponseCode()));
                    // On an HTTP error status getInputStream throws an IOException, for example
                    // FileNotFoundException for 404, which the catch blocks below handle.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    // The anonymous TypeToken subclass keeps the Map<String, String> type
                    // arguments so Gson can build the map.
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = mGson.fromJson(reader, type);
                    // Only the string "true", in any case, counts as success; an empty body or a
                    // missing key gives false.
                    return map != null && Boolean.valueOf(map.get("success"));
                } catch (FileNotFoundException e) {
                    // Network and I/O failures are passed to onProgressUpdate, and the method then
                    // falls through to return false.
                    e.printStackTrace();
                    publishProgress(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    publishProgress(e);
                } catch (JsonParseException e) {
                    // Malformed JSON is only logged: no progress is published and the result is
                    // false.
                    e.printStackTrace();
                } finally {
                    // Runs on every path; a failure to close the reader is printed and otherwise
                    // ignored.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            System.err.println(e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return Boolean.valueOf(false);
        }

        @Override
        protected void onProgressUpdate(Exception... values) {
            // Runs on the UI thread for each published exception. It hides the spinner, shows the
            // failure toast and logs the message, and String.valueOf turns a null message into the
            // text "null".
            findViewById(android.R.id.progress).setVisibility(View.GONE);
            Toast.makeText(RequestFormActivity.this, R.string.japadroid_label_faild_request, Toast.LENGTH_LONG).show();
            Log.e("Japadroid", String.valueOf(values[0].getMessage()));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Turns Send back on for either outcome; only a true result closes the activity, after
            // the thank-you toast.
            findViewById(android.R.id.progress).setVisibility(View.GONE);
            findViewById(R.id.send).setEnabled(true);
            if (result) {
                Toast.makeText(RequestFormActivity.this, R.string.japadroid_label_thankyou_request, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(RequestFormActivity.this, R.string.japadroid_label_faild_request, Toast.LENGTH_LONG).show();
            }
        }

    }

}
