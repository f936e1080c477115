/* Stand-in for the libv2ray core's callback interface (a native core is not rebuilt here). */
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long code, String status);

    long prepare();

    long protect(long socketFd);

    long setup(String vpnConfig);

    long sendFd();

    long shutdown();
}
