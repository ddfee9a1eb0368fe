/*
 * One process-wide, mutable map of shared string parameters.
 */
package app.network;

import java.util.HashMap;

/**
 * 公共参数cache
 */
public class ParamCache {
	public static HashMap<String, String> params = new HashMap<String, String>(16);
}
