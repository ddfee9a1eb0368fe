/*
 * Holds the process-wide scheme, host, port and path prefix of the selected server environment and
 * joins them into request URLs. The static block restores the environment saved under the
 * "ApiType" preference, and setEnvironment recomputes the parts and saves the choice again. Host
 * only changes when hosts has been assigned before setEnvironment runs.
 */
package app.network;

import android.text.TextUtils;

import app.util.PreferenceHelper;

public class ApiConfig {

	public static enum Environment {
        DEVELOPER,
        DEVELOPER2,
        PRE,
        PRODUCT
    }

    public static String scheme;
    public static String host;
    public static String port;
	public static ServerHosts hosts = null;
    /**
     * Declared before the static block so getApiType already has this default when the block runs.
     */
    public static final String DEFAULT_API_TYPE = Environment.PRODUCT.name();
    public static String pathPrefix = "";

	static {
        // Runs on first class load, while hosts is still null, so only port and scheme are set
        // here. getApiType reads HttpClientManager's context, which must be assigned first; an
        // unknown stored name makes Environment.valueOf throw.
        String apiType = getApiType();
        setEnvironment(!TextUtils.isEmpty(apiType) ? Environment.valueOf(apiType) : Environment.PRODUCT);
	}

    public static String getApiType() {
        return PreferenceHelper.getInstance(HttpClientManager.getInstance().context).getString("ApiType", DEFAULT_API_TYPE);
    }

    public static String buildUrl(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://").append(host).append(":").append(port).append("/").append(pathPrefix == null ? "" : pathPrefix).append(path);
        return sb.toString();
    }

	public static void setEnvironment(Environment environment) {
        if (hosts != null) {
            switch (environment) {

				case DEVELOPER:host = hosts.developerHost;
					break;
				case DEVELOPER2:host = null;
                    break;
                case PRE:host = hosts.preHost;
					break;
				case PRODUCT:host = hosts.productHost;
					break;
            }
            pathPrefix = null;
        }
        // With hosts set, PRE gets 443 over http and PRODUCT 443 over https; without hosts, only
        // PRODUCT gets 443 and https, and every other environment gets 80 and http.
        port = "80";
        if (hosts != null) {
            switch (environment) {
                case PRE:
                case PRODUCT:
                    port = "443";
                    break;
                default:
                    break;
            }
        } else if (environment == Environment.PRODUCT) {
            port = "443";
        }

        scheme = "https";
        if (hosts != null) {
            switch (environment) {
                case DEVELOPER:
                case DEVELOPER2:
                case PRE:
                    scheme = "http";
                    break;
                default:
                    break;
            }
        } else if (environment != Environment.PRODUCT) {
            scheme = "http";
        }

		PreferenceHelper.getInstance(HttpClientManager.getInstance().context).putString("ApiType", environment.name());
	}
}
