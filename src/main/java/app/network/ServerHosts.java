/*
 * Holds the three host names that ApiConfig.setEnvironment chooses between.
 */
package app.network;

public class ServerHosts {

	public String developerHost;
	public String preHost;
	public String productHost;

	public ServerHosts() {
	}
}
