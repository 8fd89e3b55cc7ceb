package com.huawei.hms.fwksdk;

/**
 * The Routes Manager
 */
public class ApiRouterManager {
    /**
     * Each manager builds its own ApiRouter once. Both lookups delegate to it and return its
     * result unchanged.
     */
    private RouteResolver router;

    public ApiRouterManager() {
        router = new ApiRouter();
    }

    /**
     * Get the destination API name
     *
     * @param module source module
     * @param service source service
     * @param method source method
     * @param api source api
     * @return The resolved RouterMessage object
     */
    public RouterMessage getDestApiName(String module, String service, String method, String api) {
        return router.getDestApiName(module, service, method, api);
    }

    /**
     * Get the destination API name
     *
     * @param module source module
     * @param service source service
     * @param method source method
     * @param api source api
     * @param jsonParam additional parameters as JSON text
     * @return The resolved RouterMessage object
     */
    public RouterMessage getDestApiName(String module, String service, String method, String api, String jsonParam) {
        // jsonParam is passed through as text; nothing here parses it.
        return router.getDestApiName(module, service, method, api, jsonParam);
    }
}
