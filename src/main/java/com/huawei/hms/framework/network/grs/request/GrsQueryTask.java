/*
 * Resolves a service address by querying a list of configured servers and keeping the first usable
 * response. The constructor builds two URL lists from the local config: one with default
 * parameters and one with app-name parameters. queryWithTimeout runs the whole query as one task
 * on the executor and caps it with the config timeout. Inside it, queryWithFallback tries the
 * default-parameter URLs first and falls back to the app-name URLs only on a 404 or 401. onResult
 * collects every response, keeps the first OK one and hands it to the ResponseHandler.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.ServiceNameSource;
import com.huawei.hms.framework.network.grs.handler.RequestSigner;
import com.huawei.hms.framework.network.grs.handler.ResponseHandler;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;
import com.huawei.hms.framework.network.grs.request.local.GrsLocalConfigLoader;
import com.huawei.hms.framework.network.grs.report.GrsConfig;
import com.huawei.hms.framework.network.grs.report.ReportInfo;
import com.huawei.hms.framework.network.grs.util.ResponseCache;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsQueryTask
    implements GrsCallback
{

    private static final String TAG = "";
    /**
     * First OK response seen by onResult; once it is set, later responses are only recorded in
     * responses.
     */
    private GrsResponse bestResponse;
    private GrsBaseInfo baseInfo;
    private GrsConfig config;
    private Context context;
    /**
     * One future per submitted request, in submission order; selectResponse waits on them in this
     * order, and it is cleared before the fallback pass.
     */
    private ArrayList<Future<GrsResponse>> futures;
    private ResponseHandler listener;
    /**
     * Built from baseUrl plus suffixPart plus the default parameter string; queried first.
     */
    private ArrayList<String> urlsWithDefaultParams;
    /**
     * Built from baseUrl plus the formatted server parameter carrying the app name; queried only
     * on fallback.
     */
    private ArrayList<String> urlsWithParams;
    /**
     * Every response passed to onResult, usable or not; a copy is given to ReportHelper.
     */
    private ArrayList<GrsResponse> responses;
    private JSONArray requestedUrlsJson;
    private ReportInfo clientConfig;
    /**
     * How long queryUrls waits on one request before it moves on to the next URL while that
     * request keeps running.
     */
    private long timeoutSeconds;




    public GrsQueryTask(ReportInfo reportInfo, ResponseHandler responseHandler)
    {
        futures = new ArrayList();
        responses = new ArrayList();
        requestedUrlsJson = new JSONArray();
        urlsWithParams = new ArrayList();
        urlsWithDefaultParams = new ArrayList();
        timeoutSeconds = 1L;
        clientConfig = reportInfo;
        baseInfo = reportInfo.getGrsBaseInfo();
        context = reportInfo.getContext();
        listener = responseHandler;
        // Fills both URL lists now, so a missing local config leaves them empty and later queries
        // submit nothing.
        initUrls();
    }

    /**
     * Static entry point that runs the private fallback query on the given task.
     */
    public static GrsResponse runQueryWithFallback(GrsQueryTask task, ExecutorService service, String serviceName, RequestSigner signer)
    {
        return task.queryWithFallback(service, serviceName, signer);
    }

    /**
     * Starts one request per non-empty URL, one after another, each with this task as its callback
     * and its list index. After each start it waits up to timeoutSeconds; an OK response stops the
     * loop. A null, non-OK, failed or timed-out result moves on to the next URL. The remaining
     * futures are then drained by selectResponse.
     */
    private GrsResponse queryUrls(ExecutorService service, ArrayList<String> urls, String serviceName, RequestSigner requestSigner)
    {
        GrsResponse grsresponse = null;
        for (int i = 0; i < urls.size(); i++)
        {
            String url = (String)urls.get(i);
            if (TextUtils.isEmpty(url))
            {
                continue;
            }
            // true ends the loop: a usable response arrived, or the wait was cancelled or interrupted
            boolean flag = true;
            Future future = service.submit((new GrsRequestTask(url, i, this, context, serviceName, baseInfo, requestSigner)).getCallable());
            futures.add(future);
            try
            {
                grsresponse = (GrsResponse)future.get(timeoutSeconds, TimeUnit.SECONDS);
                if (grsresponse == null || !grsresponse.isOk())
                {
                    flag = false;
                }
                else
                {
                    Logger.i(TAG, H9f1e9d89._se_v1("").intern());
                }
            }
            catch (CancellationException cancellationexception)
            {
                // Cancellation leaves flag true, so the loop stops and selectResponse takes over.
                Logger.i(TAG, H9f1e9d89._se_v1("").intern());
            }
            catch (ExecutionException executionexception)
            {
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), executionexception);
                flag = false;
            }
            catch (InterruptedException interruptedexception)
            {
                // Interruption also leaves flag true and stops the loop.
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), interruptedexception);
            }
            catch (TimeoutException timeoutexception)
            {
                Logger.w(TAG, H9f1e9d89._se_v1("").intern());
                flag = false;
            }
            if (flag)
            {
                Logger.v(TAG, H9f1e9d89._se_v1("").intern());
                break;
            }
        }

        // If the loop started nothing (all URLs empty), futures is empty and the null response
        // comes back unchanged.
        return selectResponse(grsresponse);
    }

    private GrsResponse queryWithFallback(ExecutorService service, String serviceName, RequestSigner signer)
    {
        // Measured with elapsedRealtime, so wall-clock changes do not skew the reported duration.
        long requestStartTime = SystemClock.elapsedRealtime();
        GrsResponse grsResponse = queryUrls(service, urlsWithDefaultParams, serviceName, signer);

        // A null response counts as status 0, which is neither 404 nor 401, so it is reported and
        // returned without fallback.
        int responseHttpStatus = grsResponse == null ? 0 : grsResponse.getHttpStatus();
        Logger.v(TAG, H9f1e9d89._se_v1("").intern(), responseHttpStatus);

        if(responseHttpStatus != HttpURLConnection.HTTP_NOT_FOUND && responseHttpStatus != HttpURLConnection.HTTP_UNAUTHORIZED) {
            long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
            // A copy of responses is passed so later callbacks cannot change what is reported.
            ReportHelper.report(new ArrayList<>(responses), requestTime, requestedUrlsJson, context);
            return grsResponse;
        }                   

        // retry with the app name urls, which need an app name to be known
        if(!TextUtils.isEmpty(getAppName()) || !TextUtils.isEmpty(baseInfo.getAppName())) {
   
            // Drops the futures of the first pass so selectResponse only waits on the fallback
            // requests.
            futures.clear();
            Logger.i(TAG, H9f1e9d89._se_v1("").intern());
            grsResponse = queryUrls(service, urlsWithParams, serviceName, signer);
        } else {
            Logger.i(TAG, H9f1e9d89._se_v1("").intern());
            // Without any app name the fallback URLs are not tried, and this path sends no report.
            return null;
        }

        long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
        ReportHelper.report(new ArrayList<>(responses), requestTime, requestedUrlsJson, context);
        return grsResponse;
    }

   

    /**
     * Keeps waiting through the submitted futures in order, up to 40 seconds each, until some
     * future returns an OK response. For example, with three futures where the first times out and
     * the second returns OK, the first is cancelled and the third is never awaited. If none is OK,
     * the last value obtained is returned, which may be non-OK or null.
     */
    private GrsResponse selectResponse(GrsResponse grsresponse)
    {
        int i = futures.size();
        // wait for the submitted requests in order until one gives a usable response
        for (int j = 0; j < i && (grsresponse == null || !grsresponse.isOk()); j++)
        {
            try
            {
                grsresponse = (GrsResponse)futures.get(j).get(40000L, TimeUnit.MILLISECONDS);
            }
            catch (CancellationException cancellationexception)
            {
                Logger.i(TAG, H9f1e9d89._se_v1("").intern());
            }
            catch (ExecutionException executionexception)
            {
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), executionexception);
            }
            catch (InterruptedException interruptedexception)
            {
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), interruptedexception);
            }
            catch (TimeoutException timeoutexception)
            {
                Logger.w(TAG, H9f1e9d89._se_v1("").intern());
                // Cancelling interrupts a request that is still running, so a stuck request does
                // not hold an executor thread.
                if (!futures.get(j).isCancelled())
                {
                    futures.get(j).cancel(true);
                }
            }
        }
        return grsresponse;
    }

    
    /**
     * Returns an empty string when no ServiceNameSource or AppConfig is available. Callers then
     * fall back to the app name in GrsBaseInfo.
     */
    private String getAppName() {
         String str = "";
         ServiceNameSource nameSource = ServiceNameSource.getInstance(context.getPackageName(), baseInfo);
         AppConfig appConfig =  nameSource != null ? nameSource.getAppConfig() : null;

         if(appConfig != null) {
             str = appConfig.getAppName();
             Logger.v(TAG, H9f1e9d89._se_v1("").intern(), str);
         } 
         return str;
    }

    private void initUrls()
    {
        // Without local config, both lists stay empty and config stays null, so queryWithTimeout
        // later uses its 10-second default.
        GrsConfig grsConfig = GrsLocalConfigLoader.getLocalConfig(this.context);
        if(grsConfig == null) {
            Logger.w(TAG, H9f1e9d89._se_v1("").intern());
            return ;
        }
        
        setConfig(grsConfig);

        List serverList = grsConfig.getServerList();
        if (serverList != null && serverList.size() > 0) {
            // More than 10 configured servers is rejected outright and the constructor fails.
            if(serverList.size() > 10)
                throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern());

            String defaultServerParameter = grsConfig.getServerParameterFormat();
            String suffixPart = grsConfig.getSuffixPart();
            int i = serverList.size();
            if(i > 0) {
                Iterator serverListIterator = serverList.iterator();
                String baseUrl;
                
                
              while(serverListIterator.hasNext()) {
                  baseUrl = (String)serverListIterator.next();
                  
                  // Servers without the expected prefix are skipped, so each accepted server adds
                  // exactly one entry to both lists. With 3 servers and one rejected, each list
                  // holds 2 URLs at the same indexes.
                  if(!baseUrl.startsWith(H9f1e9d89._se_v1("").intern())) 
                      Logger.w(TAG, H9f1e9d89._se_v1("").intern());
                  else {
                      StringBuilder baseUrlWithParam = new StringBuilder();
                      baseUrlWithParam.append(baseUrl);
                      // Prefers the app name from ServiceNameSource and uses the base info's app
                      // name only when that one is empty.
                      String appName = TextUtils.isEmpty(getAppName()) ? baseInfo.getAppName() : getAppName();
                      // The server parameter format is a format string whose placeholder receives
                      // the app name; Locale.ROOT keeps the formatting independent of the device
                      // locale.
                      String serverParametersToReplace = String.format(Locale.ROOT, defaultServerParameter, appName);
                      baseUrlWithParam.append(serverParametersToReplace);
                      String paramJoint = baseInfo.getGrsReqParamJoint(false, false, H9f1e9d89._se_v1("").intern(), context);
                      String separator = H9f1e9d89._se_v1("").intern();
                      // The separator and parameters are appended only when there are parameters,
                      // so no dangling separator is added.
                      if (!TextUtils.isEmpty(paramJoint)) {
                          baseUrlWithParam.append(separator);
                          baseUrlWithParam.append(paramJoint);
                      }

                      String requestedUrlForReport = baseUrlWithParam.toString();
                      urlsWithParams.add(requestedUrlForReport);

                      StringBuilder url = new StringBuilder();
                      url.append(baseUrl).append(suffixPart);

                      String defaultParamJoint = baseInfo.getGrsReqParamJoint(false, false, getAppName(), context);
                      if (!TextUtils.isEmpty(defaultParamJoint)) {
                          url.append(separator);
                          url.append(defaultParamJoint);
                      }
                      urlsWithDefaultParams.add(url.toString());
                  }
              }
            }
            Logger.v(TAG, H9f1e9d89._se_v1("").intern(), urlsWithParams, urlsWithDefaultParams);
      
        } else
            Logger.v(TAG, H9f1e9d89._se_v1("").intern());
    }
   

    public GrsConfig getConfig()
    {
        return config;
    }

    public GrsResponse queryWithTimeout(final ExecutorService service, final String serviceName, final RequestSigner signer)
    {
        if(urlsWithParams != null && urlsWithDefaultParams != null)
            try {
                GrsConfig grsConfig = getConfig();
                // Falls back to 10 seconds when no local config was loaded.
                int timeOutSeconds = grsConfig != null ? grsConfig.getQueryTimeout() : 10;

                // The whole default-then-fallback query runs as one task on the same executor, so
                // the overall wait is bounded even if single requests hang. On any failure or
                // timeout the method returns null.
                return service.submit(new GrsQueryCallable(this, service, serviceName, signer)).get(timeOutSeconds, TimeUnit.SECONDS);

            } catch(CancellationException cancellationexception){
                Logger.i(TAG, H9f1e9d89._se_v1("").intern());
            }catch(ExecutionException executionexception){
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), executionexception);
            }catch(InterruptedException interruptedexception){
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), interruptedexception);
            }catch(TimeoutException timeoutException){
                Logger.w(TAG, H9f1e9d89._se_v1("").intern());
            }catch (Exception exception) {
                Logger.w(TAG, H9f1e9d89._se_v1("").intern(), exception);
            }
        return null;
    }

   

    public void setConfig(GrsConfig grsConfig)
    {
        config = grsConfig;
    }

    @Override
    public synchronized void onResult(GrsResponse grsresponse)
    {
        // Every response is recorded for reporting before any branch, including the ones after the
        // first OK response.
        responses.add(grsresponse);
        if (bestResponse != null && bestResponse.isOk())
        {
            Logger.v(TAG, H9f1e9d89._se_v1("").intern());
        } 
        else if (grsresponse.isServiceUnavailable())
        {
            // remember the unavailable state for these request parameters
            Logger.i(TAG, H9f1e9d89._se_v1("").intern());
            // Caches the local time offset with the current elapsed time under the key of this
            // request's parameters.
            String cacheKey = baseInfo.getGrsParasKey(false, true, context);
            ResponseCache.CacheEntry cacheEntry = new ResponseCache.CacheEntry(grsresponse.getLocalTimeOffset(), SystemClock.elapsedRealtime());
            ResponseCache.putEntry(cacheKey, cacheEntry);
        }
        else if (!grsresponse.isOk())
        {
            Logger.v(TAG, H9f1e9d89._se_v1("").intern());
        } 
        else
        {

            // Only the first OK response gets here, because later ones take the first branch.
            bestResponse = grsresponse;
            listener.handleResponse(baseInfo, grsresponse, context, clientConfig);
            // cancel the requests that did not produce this response
            for(int j = 0; j < futures.size(); j++) {
                // Compares the response etag with the URLs at the same index in both lists and
                // cancels each not-yet-cancelled future whose URLs both differ from it.
                if(!urlsWithParams.get(j).equals(grsresponse.getEtag()) && !urlsWithDefaultParams.get(j).equals(grsresponse.getEtag())) {
                     Future mFuture = futures.get(j);
                     if(!mFuture.isCancelled()) {
                         Logger.i(TAG, H9f1e9d89._se_v1("").intern());
                         mFuture.cancel(true);
                     }

               }
            }
        }
    }
}
