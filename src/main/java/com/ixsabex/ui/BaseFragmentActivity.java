/*
 * Base activity giving subclasses the ApiManager and SystemConfigManager singletons. onCreate
 * fills both fields, and the getters fill them on demand, so a subclass calling a getter before
 * onCreate still gets an instance. getUserToken reads the stored user token through the config
 * manager.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;

public class BaseFragmentActivity extends FragmentActivity {

    public ApiManager apiManager;
    public SystemConfigManager systemConfig;
    protected long mPageStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (systemConfig == null) {
            systemConfig = SystemConfigManager.getInstance(this);
        }

        if (apiManager == null) {
            apiManager = ApiManager.getInstance(this);
        }

    }

    protected ApiManager getApiManager(){
        if(apiManager == null){
            apiManager = ApiManager.getInstance(this);
        }
        return apiManager;
    }

    protected SystemConfigManager getSystemConfig(){
        if(systemConfig == null){
            systemConfig = SystemConfigManager.getInstance(this);
        }
        return systemConfig;
    }

    /**
     * Goes through getSystemConfig so the config manager exists even if the field was never set.
     */
    protected String getUserToken(){
        return getSystemConfig().getUserToken();
    }

}
