/*
 * Stand-in for the libv2ray core (a native core is not rebuilt here). runLoop asks the support set
 * to prepare and set up the tunnel from the configuration it was given and reports "Running";
 * stopLoop reports "Closed". No traffic passes, so the counters stay at what they hold.
 */
package libv2ray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class V2RayPoint {
    public static final String TUNNEL_ADDRESS = "a,26.26.26.1,30";
    public static final String TUNNEL_MTU = "m,1500";

    private final V2RayVPNServiceSupportsSet supportSet;
    private final Map<String, Long> counters = new HashMap<>();
    private String packageCodePath;
    private String packageName;
    private String configureFileContent;
    private boolean enableLocalDNS;
    private boolean forwardIpv6;
    private String domainName;
    private volatile boolean running;

    public V2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        this.supportSet = supportSet;
    }

    public void setPackageCodePath(String packageCodePath) {
        this.packageCodePath = packageCodePath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setConfigureFileContent(String configureFileContent) {
        this.configureFileContent = configureFileContent;
    }

    public void setEnableLocalDNS(boolean enableLocalDNS) {
        this.enableLocalDNS = enableLocalDNS;
    }

    public void setForwardIpv6(boolean forwardIpv6) {
        this.forwardIpv6 = forwardIpv6;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean getIsRunning() {
        return running;
    }

    public void runLoop() throws Exception {
        JSONObject config = new JSONObject(configureFileContent);
        StringBuilder tunnel = new StringBuilder(TUNNEL_MTU + " " + TUNNEL_ADDRESS + " r,0.0.0.0,0");
        if (forwardIpv6) {
            tunnel.append(" r,::,0");
        }
        JSONObject dns = config.optJSONObject("dns");
        JSONArray servers = dns == null ? null : dns.optJSONArray("servers");
        if (!enableLocalDNS && servers != null) {
            for (int i = 0; i < servers.length(); i++) {
                Object server = servers.get(i);
                if (server instanceof String) {
                    tunnel.append(" d,").append(server);
                }
            }
        }
        supportSet.prepare();
        supportSet.setup(tunnel.toString());
        supportSet.sendFd();
        running = true;
        supportSet.onEmitStatus(0, "Running");
    }

    public void stopLoop() {
        if (running) {
            running = false;
            supportSet.onEmitStatus(0, "Closed");
        }
    }

    /** Returns and resets a counter, as the core does. */
    public long queryStats(String tag, String direction) {
        Long value = counters.remove(tag + ">>>" + direction);
        return value == null ? 0L : value;
    }
}
