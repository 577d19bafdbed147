/*
 * Background task that POSTs mData as a form body to the URL given as the first parameter and
 * collects the response text. It can show a progress dialog while it runs. On the UI thread it
 * then passes the body, or null, and an error code to the creating context. That context must
 * implement AsyncTaskCompleteListener, otherwise the constructor's cast throws ClassCastException.
 */
package zom.syndhole.bolt.global;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import zom.syndhole.bolt.syndhole_bolt.R;

public class RequestData extends AsyncTask<String, String, String>
{
    private String mData = null;
    private String Content = null;
    private String Error = null;
    /**
     * Stays 0 unless a timeout sets 40 or a refused connection sets 41; other I/O errors leave it
     * 0 with an empty body, which becomes null.
     */
    private int errorcode = 0;
    private AsyncTaskCompleteListener callback;
    private Dialog mProgressDialog;
    /**
     * Read timeout of 120000 ms, that is two minutes; the connect timeout is fixed at 5000 ms.
     */
    private Integer nTimeOut = 120000;
    private Boolean with_progressbar = true;
    Utils util;

    public RequestData(Context context, String data, Boolean with_progressbar){
        this.callback = (AsyncTaskCompleteListener) context;
        this.mData = data;
        this.with_progressbar=with_progressbar;
        if(this.with_progressbar){
        	mProgressDialog= new Dialog(context, R.style.ThemeCustomDialog);
        	mProgressDialog.setContentView(R.layout.progress);
        	// Cancelling the progress dialog only hides it; the request keeps running.
        	mProgressDialog.setCancelable(true);
        }        
        util = new Utils(context);
    }

    protected void onPreExecute(){
        super.onPreExecute();
        if(with_progressbar){
        	mProgressDialog.show();
        }
    }

    protected String doInBackground(String... params)
    {
        try {
            Content = usingUrlConnection(params[0]).toString();
        } catch (Exception e) {
            Error = e.getMessage();
            Content = null;
        }
        try {
            // An empty body becomes null, so the callback sees the same null for failure and empty
            // replies; a null Content throws here and is caught, leaving null.
            if (Content.length() == 0) {
                Content = null;
            }
        } catch (Exception e) {
            Content = null;
        }
        return Content;
    }

    private StringBuffer usingUrlConnection(String urlString) {
    	Log.i("mintak","URL::"+urlString+mData);
        HttpURLConnection connection = null;  
        StringBuffer chaine = new StringBuffer("");
        int timeoutConnection = 5000;
        int timeoutSocket = nTimeOut;
        try {
        	URL url=new URL(urlString);
            connection = (HttpURLConnection)url.openConnection(); 
            connection.setReadTimeout(timeoutSocket);
            connection.setConnectTimeout(timeoutConnection);
            connection.setRequestProperty("User-Agent",LocalConf.MYUSER_AGENT);
            connection.setRequestProperty("X-agn-version",util.getAndroidVersion());
            // The debug header is added only when MYDEBUG differs from the empty literal.
            if(LocalConf.MYDEBUG!=""){
            	connection.setRequestProperty("X-agn-debug",LocalConf.MYDEBUG);
                
            }
            
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setRequestProperty("Content-Length", Integer.toString(mData.getBytes().length));
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Order matters: connect, write and close the body, then read the response.
            connection.connect();           
            DataOutputStream wr=new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(mData);
        	wr.flush();
        	wr.close();
            InputStream inputStream=connection.getInputStream();
        	final BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream,"utf-8")); 
        	String line;
        	while((line = rd.readLine()) != null)   
        	{   
        		// Lines are joined without separators, so "a\nb" becomes "ab".
        		chaine.append(line);
        	} 
        	rd.close();
        	
        } 
        catch (SocketTimeoutException e) {
	        Error = e.getMessage();
	        errorcode=40;
	    } 
        catch (ConnectException e) {
	        Error = e.getMessage();
	        errorcode=41;
	    }  
        catch (IOException e) {
	        e.printStackTrace();
	    }
        finally {
            if (connection != null) {
                // Runs on every path, including after the caught exceptions.
                connection.disconnect(); 
            }
            
        }
        return chaine;
    }

    protected void onPostExecute(String Content) {
        super.onPostExecute(Content);
        if(with_progressbar){
        	mProgressDialog.dismiss();
        }
        // Exceptions thrown by the listener are caught and printed, so a failing handler does not
        // end the task's UI-thread step.
        try {
			callback.onTaskComplete(Content,errorcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    private String convertStreamToString(InputStream is)
    throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
          sb.append(line);
        }
        is.close();
        return sb.toString();
      }
}
