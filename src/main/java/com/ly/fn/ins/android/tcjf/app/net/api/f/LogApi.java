/*
 * Describes the log reporting endpoint as an ApiSpec and sends a login report through it. A static
 * instance made by the private constructor serves as a factory: newLogApi builds a real spec bound
 * to the data server and the log_data_collect function code. reportLogin fills a LoginLogRequest
 * from the session, wraps it in an ApiRequest envelope and hands it to the foreground caller with
 * a response handler.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.f;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiSpec;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public class LogApi implements ApiSpec {
    private int maxRetry;
    //端类型
    private String type;
    //环境
    private String environment;
    //服务名
    private String serverName;
    //服务的Key
    private String serverLabel;
    //URL_NAME api定义名
    private String functionCode;
    /**
     * Created once in the static initializer, so getInstance never returns null; its fields stay
     * unset and it is used only to call newLogApi.
     */
    private static LogApi instance;

    static{
        if(instance==null){
            instance = new LogApi();
        }
    }

    /**
     * 创建日志上报接口定义
     */
    public LogApi  newLogApi(){
        // Each call returns a fresh spec; none of the receiver's own fields are read.
        return new LogApi(ServerRegistry.getBiDataServer(), "log_data_collect");
    }

    private LogApi(){

    }

    public static synchronized LogApi getInstance(){
        return instance;
    }

    /**
     * Copies the server's name, environment and type; the server key is also set to the server
     * name.
     */
    public LogApi(ApiServer server, String functionCode) {
        this.serverName = server.serverName();
        this.serverLabel = server.serverName();
        this.functionCode = functionCode;
        this.environment = server.getEnv();
        this.type = server.getType();
        // getTimeout returns this field, so every spec built by this constructor reports 16.
        this.maxRetry = 16;
    }

    @Override
    public String getServerName() {
        return serverName;
    }

    @Override
    public int getTimeout() {
        return maxRetry;
    }

    @Override
    public String getServerKey(){
    	return serverLabel;
    }

    @Override
    public String getApiPath() {
        return functionCode;
    }

    @Override
    public String getEnvName() {
        return environment;
    }

    @Override
    public String getEnvType() {
        return this.type;
    }

    /**
     * Order matters: the spec is built first because the ApiRequest constructor reads its path and
     * environment, and setParam must follow that constructor to replace its default BaseRequest
     * with the login record.
     */
    public static void reportLogin(boolean opResult){
        LoginLogRequest logRequest = new LoginLogRequest();
        logRequest.dataTag = MktDataTag.MKT_USER_LOGIN.getDataTag();
        logRequest.accountType = UserSessionManager.getLoginTypeName();
        logRequest.verificationType = UserSessionManager.getIdCodeParam();
        logRequest.opResult = opResult;
        LogApi logApi = LogApi.getInstance().newLogApi();
        ApiRequest apiRequest = new ApiRequest(logApi);
        apiRequest.setParam(logRequest);
        // The same spec is also wrapped in the ApiRequest type from the parent package and passed
        // beside the envelope; LogResponse is the class the body is parsed into.
        NetRequest request = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(logApi), apiRequest, LogResponse.class);
        NetFrame.getForegroundCaller().execute(request, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                LogResponse response = (LogResponse) jsonResponse.getPreParseResponseBody();
                if (response == null) {
                    return;
                }
            }
        });
    }

}
