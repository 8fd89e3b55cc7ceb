/*
 * Implements the REST template by sending every call to one RestExecutor. request and
 * requestSecure wrap the call in a RestRequestTask that runs on the shared background thread pool
 * and reports to a callback. The sync methods call execute directly on the caller's thread. The
 * constructor installs a Logger at the environment's log level through RestLogConfigurator before
 * it builds the executor. rootUrl is read on each execute, so requests use whatever setRootUrl
 * last stored.
 */
package at.privatra.sdk.core.network;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.Logger;

final class BCRestTemplateImpl implements BCRestTemplate {
	
	public final RestExecutor executor;
	public String rootUrl;
	
	
	public BCRestTemplateImpl(BCRestTemplate.Environment environment){
		Logger logger = new Logger();
		logger.setLogLevel(environment.getLogLevel());
		// Called on the class rather than an instance, so the logger of the most recently built
		// template replaces any earlier one.
		RestLogConfigurator.setLogger(logger);
		this.executor = new RestExecutor();
	}
	
	@Override
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
		
	}
	
	@Override
	public void request(BCRestRequest request, BCRestTemplateCallback callback) {
		// The callback is checked first, so when both arguments are null this is the message
		// thrown.
		if(callback == null) throw new RuntimeException("BCRestTemplateCallback is null.");
		if(request == null) throw new RuntimeException("BCRestRequest is null.");
		
		RestRequestTask task = new RestRequestTask(this, request, false, callback);
		task.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void requestSecure(BCRestRequest request, BCRestTemplateCallback callback) {
		if(callback == null) throw new RuntimeException("BCRestTemplateCallback is null.");
		if(request == null) throw new RuntimeException("BCRestRequest is null.");
		
		RestRequestTask task = new RestRequestTask(this, request, true, callback);
		task.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void cancelRequest(BCRestRequest request) {
		executor.cancel(request);
	}
	
	@Override
	public BCRestResponse requestSync(BCRestRequest request) throws BCRestHttpRequestException {
		return execute(request, false, true);
	}
	
	@Override
	public BCRestResponse requestSecureSync(BCRestRequest request) throws BCRestHttpRequestException {
		return execute(request, true, true);
	}
	
	@Override
	public BCRestResponse requestSyncUseUrlParams(BCRestRequest request) throws BCRestHttpRequestException {
		// Passes useBodyParams false; unlike requestSync, the request is not sent with body
		// parameters.
		return execute(request, false, false);
	}
	
	
	
	
	public final BCRestResponse execute(BCRestRequest request, boolean secure, boolean useBodyParams) throws BCRestHttpRequestException {
		if(request == null) throw new RuntimeException("BCRestRequest is null.");
		
		try{
			return executor.execute(request, rootUrl, secure, useBodyParams);
		} catch (Exception e){
			// For any other exception only the message is kept and the original cause is not
			// attached. The null check above throws before the try, so it is never wrapped.
			if(e instanceof BCRestHttpRequestException) throw (BCRestHttpRequestException) e;
			else throw new BCRestHttpRequestException(e.getMessage());
		}
	}
	
	
	//Properties
	String getRootUrl() {
		return rootUrl;
	}
	
	RestExecutor getExecutor(){
		return executor;
	}
}
