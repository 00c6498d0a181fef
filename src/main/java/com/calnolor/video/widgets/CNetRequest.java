/*
 * Fetches text and image files over HTTP POST with the Apache client. Before each request runs,
 * SetHttpClientParam adds a channel header read from channelid.ini and a User-Agent kept in a
 * static field. It then adds either a WLAN bearer header or, off WLAN when asked, a fixed proxy
 * route on the client. GetNetData returns the response body as text. GetNetFile stores an image
 * under a name hashed from its URL, and GetCacheFile looks that name up without any network
 * access.
 */
package com.calnolor.video.widgets;

import android.content.Context;

import com.calnolor.video.Util;
import com.calnolor.video.VenusApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

//连接相关操作
public class CNetRequest {	
	/**
	 * Used in milliseconds for both the connect timeout and the socket read timeout in getClient,
	 * so each is 20 seconds.
	 */
	static final int TIME_OUT_TIME = 20000;
	
	/**
	 * Filled on the first SetHttpClientParam call and reused for every later request.
	 */
	static String strUserAgent = null;
	
	//获取网络连接
	public static DefaultHttpClient getClient() {
		HttpParams params = new BasicHttpParams();
		
		// The client is set to HTTP/1.1 with a UTF-8 content charset, and Expect: 100-continue is
		// turned on.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIME_OUT_TIME);
		
		return new DefaultHttpClient(params);
	}
	
	public static String getChannelID() {
		//获取channelID
		String channelFile = VenusApplication.appAbsPath + "channelid.ini";
		File fileHandle = new File(channelFile);
		if (false == fileHandle.exists())
		{
			// The read below relies on this step when channelid.ini does not yet exist.
			VenusApplication.getInstance().UnzipVenus();
		}
		
		String tmp = CIOCommon.readFile(VenusApplication.appAbsPath, "channelid.ini");
		Util.Trace("channelid is:" + tmp);
		// Caps the value at 30 characters, so a 45-character file yields its first 30. A null read
		// is passed through unchanged.
		if (null != tmp && tmp.length() > 30) {
			tmp = tmp.substring(0, 30);
		}
		
		return tmp;
	}
	
	public static void SetHttpClientParam(HttpClient httpClient, HttpPost httpPost, boolean bIsWlan, boolean bIsNeedProxy)
	{
		// The channel ID is read from disk on every call and trimmed before use, so a trailing
		// newline in the file does not reach the header.
		String channelID = getChannelID();
		if (null != channelID) {
			channelID = channelID.trim();
			httpPost.addHeader("X_UP_CLIENT_CHANNEL_ID", channelID);
		}
				
		if (null == strUserAgent) {
			strUserAgent = Util.getUserAgent();
		}
      
        httpPost.addHeader("User-Agent", strUserAgent);
        
        // Off WLAN, a proxy is set only when bIsNeedProxy is true. On WLAN no proxy is set and the
        // bearer header is added instead. The proxy goes into the client's parameters, so it
        // applies to every request that client sends.
        if (false == bIsWlan) {
        	if (bIsNeedProxy){
        		 String PROXY_HOST = "10.0.0.172";
        		 int PROXY_PORT = 80;
		         HttpHost proxy = new HttpHost(PROXY_HOST, PROXY_PORT);
		         httpClient.getParams().setParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY, proxy); 
        	}
        }
        else {       
        	httpPost.addHeader("X-UP-BEAR-TYPE", "WLAN");
        }
	}
	
	public static String GetNetData(String dataURL, boolean bIsWlan, boolean bIsNeedProxy) {
		// Starts empty, so a non-200 status or an I/O error returns an empty string rather than
		// null.
		String content = new String();
	    HttpResponse httpResponse;
	    
	    HttpPost httpPost = new HttpPost(dataURL);
	    HttpClient httpClient = new DefaultHttpClient();
	    SetHttpClientParam(httpClient, httpPost, bIsWlan, bIsNeedProxy);
	    try {
	        httpResponse = httpClient.execute(httpPost);

	        if (httpResponse.getStatusLine().getStatusCode() == 200) {
	            content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
	            Util.Trace("GetNetData data is:" + content);
	        } else {
	        	Util.Trace("GetNetData error:" + httpResponse.getStatusLine().getStatusCode());
	        }
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	
	    return content;
	}
	
	public static String GetCacheFile(String remoteURL) {
		String filePath = VenusApplication.appAbsPath + "files/";
		// The cache name is the URL's hashCode with the sign bit cleared, so it is never negative;
		// a hash of -5 becomes 2147483643. Distinct URLs with equal hashes map to the same file.
		String fileName = "" + (remoteURL.hashCode() & 0x7fffffff) + ".png";
		String localFile = filePath + fileName;
		File cacheFile = new File(localFile);
		if (true == cacheFile.exists()){
			return localFile;
		}
		
		return null;
	}
	
	public static String GetNetFile(String remoteURL, boolean bIsWlan) {
		String filePath = VenusApplication.appAbsPath + "files/";
		// This name must match the one built in GetCacheFile, so that a file downloaded here is
		// found there later.
		String fileName = "" + (remoteURL.hashCode() & 0x7fffffff) + ".png";
		String localFile = filePath + fileName;
		File cacheFile = new File(localFile);
		if (true == cacheFile.exists()){
			return localFile;
		}
		// Any string without "http" in it returns null without a request. The test looks anywhere
		// in the string, not only at its start.
		int nPos = remoteURL.indexOf("http");
		if(nPos == -1) {
			return null;
		}
		
		HttpResponse response;
		HttpPost httpPost = new HttpPost(remoteURL);
		HttpClient httpClient = new DefaultHttpClient();
		InputStream inputStream = null;
		OutputStream streamFile = null;
	    // Proxy use is always requested here, but SetHttpClientParam applies it only off WLAN.
	    SetHttpClientParam(httpClient, httpPost, bIsWlan, true);
		try {
			response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode()==200){
				inputStream = response.getEntity().getContent();
				
				// MODE_PRIVATE replaces any existing file of the same name.
				streamFile = VenusApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
				final int BUFFER_SIZE = 4096;
				byte buf[] = new byte[BUFFER_SIZE];
				int size=0;
				
				// Copies the body in 4096-byte chunks until read returns -1 at the end of the
				// stream.
				while((size = inputStream.read(buf, 0, BUFFER_SIZE)) != -1){ 
					streamFile.write(buf, 0, size);
				}
				streamFile.flush();
				streamFile.close();
				inputStream.close();	
				Util.Trace("GetNetFile remote file is:" + remoteURL);
			
				return localFile;
			}
			else{
				// A non-200 status falls through to return null without creating a file.
				Util.Trace("GetNetFile error:" + response.getStatusLine().getStatusCode());
			}
			
		}catch(IOException e){
			// Closes both streams, then removes a partly written file so a later GetCacheFile call
			// does not take a truncated image as cached.
			try {
				if (null != streamFile) {
					streamFile.close();
				}
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (IOException closeError) {
			}
			File failFile = new File(localFile);
			failFile.delete();
			e.printStackTrace();
		}
			
		return null;
	}
}
