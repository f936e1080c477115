/*
 * Builds the proxy core's JSON configuration for one server described by a ConfigBean.
 * buildConfigJson fills a ProxyConfig with DNS, two local inbounds, three tagged outbounds,
 * logging, policy and routing, then serializes it with fastjson. Only the outbound part reads the
 * bean; routing rules are read from preferences and added only when the smartPacKey preference is
 * true. The outbound tags proxy, direct and block must stay in step with the tags addRule uses,
 * and user level 8 ties the inbounds and the vmess user to the single policy level. Path helpers
 * and a speed formatter sit alongside.
 */
package com.fast.vpn.vpnapp;

import proxy.config.model.DnsConfig;
import proxy.config.model.InboundConfig;
import proxy.config.model.LogConfig;
import proxy.config.model.OutboundConfig;
import proxy.config.model.OutboundConfig.MuxConfig;
import proxy.config.model.OutboundConfig.StreamSettings;
import proxy.config.model.OutboundConfig.StreamSettings.DomainSocketSettings;
import proxy.config.model.OutboundConfig.StreamSettings.HttpSettings;
import proxy.config.model.OutboundConfig.StreamSettings.KcpSettings;
import proxy.config.model.OutboundConfig.StreamSettings.QuicSettings;
import proxy.config.model.OutboundConfig.StreamSettings.TcpSettings;
import proxy.config.model.OutboundConfig.StreamSettings.WsSettings;
import proxy.config.model.PolicyConfig;
import proxy.config.model.ProxyConfig;
import proxy.config.model.RoutingConfig;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valtavo.sdk.bean.ConfigBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class V2RayConfig {
    /**
     * 构建完整的代理配置 JSON
     */
    public static String buildConfigJson(ConfigBean configBean) {
        // Every section is built anew on each call, so changed preferences take effect at the next
        // build.
        ProxyConfig config = new ProxyConfig();
        config.setDnsBean(buildDns());
        config.setInBoundsBeans(buildInbounds());
        config.setOutBoundBeans(buildOutbounds(configBean));
        config.setLogBean(buildLog());
        config.setPolicyBean(buildPolicy());
        config.setRoutingBean(buildRouting());
        // A non-null empty object, so the stats key is not dropped the way fastjson drops null
        // fields; the counters it goes with are switched on in buildPolicy.
        config.setStats(new Object());

        return JSON.toJSONString(config);
    }

    /**
     * 获取文件目录路径
     */
    public static String getFilesDirPath(Context context) {
        // Strips the files segment to reach the app's data directory, e.g.
        // /data/user/0/com.example/files becomes /data/user/0/com.example/ with its trailing slash
        // kept; replace removes every occurrence of the text, not just the last segment.
        String filesDir = context.getFilesDir().getAbsolutePath();
        if (filesDir.contains("files")) {
            filesDir = filesDir.replace("files", "");
        }
        return filesDir;
    }

    /**
     * 获取原生库目录路径
     */
    public static String getNativeLibDir(Context context) {
        // The trailing slash lets callers append a library file name directly.
        return context.getApplicationInfo().nativeLibraryDir + "/";
    }

    public static LogConfig buildLog() {
        LogConfig log = new LogConfig();
        log.setLevel("warning");
        return log;
    }

    /**
     * 构建 DNS 配置
     */
    public static DnsConfig buildDns() {
        DnsConfig dns = new DnsConfig();
        DnsConfig.DnsHost dnsHost = new DnsConfig.DnsHost();
        // The hosts entry and the only DNS server come from NetworkConstants; singletonList fixes
        // the server list at one element.
        dnsHost.setDomain(NetworkConstants.googleDomain);
        dns.setHostBean(dnsHost);
        dns.setServerList(Collections.singletonList(NetworkConstants.cloudflareDns));
        return dns;
    }

    /**
     * 构建入站配置列表
     */
    public static List<InboundConfig> buildInbounds() {
        List<InboundConfig> inbounds = new ArrayList<>();

        // SOCKS 入站
        InboundConfig socksInbound = new InboundConfig();
        // Both inbounds listen on NetworkConstants.localhostIp, SOCKS on 10808 and HTTP on 10809;
        // changing a port means changing whatever connects to it.
        socksInbound.setListen(NetworkConstants.localhostIp);
        socksInbound.setPort(10808);
        socksInbound.setProtocol("socks");
        socksInbound.setTag("socks");

        InboundConfig.SocksSettings socksSettings = new InboundConfig.SocksSettings();
        socksSettings.setAuth("noauth");
        // UDP is allowed so UDP traffic, such as DNS queries, can pass through the SOCKS inbound.
        socksSettings.setUdp(true);
        // Level 8 matches the only policy level defined in buildPolicy and the vmess user's level.
        socksSettings.setUserLevel(8);
        socksInbound.setSettingsBean(socksSettings);

        InboundConfig.SniffingConfig sniffing = new InboundConfig.SniffingConfig();
        sniffing.setEnabled(true);
        // Sniffing reads the destination from HTTP and TLS traffic, letting domain routing rules
        // match even when a client connects by IP address.
        sniffing.setDestOverrideList(Arrays.asList("http", "tls"));
        socksInbound.setSniffingBean(sniffing);

        inbounds.add(socksInbound);

        // HTTP 入站
        InboundConfig httpInbound = new InboundConfig();
        httpInbound.setListen(NetworkConstants.localhostIp);
        httpInbound.setPort(10809);
        httpInbound.setProtocol("http");
        httpInbound.setTag("http");

        // The HTTP inbound reuses the SocksSettings type but sets only the user level, leaving
        // auth and UDP unset.
        InboundConfig.SocksSettings httpSettings = new InboundConfig.SocksSettings();
        httpSettings.setUserLevel(8);
        httpInbound.setSettingsBean(httpSettings);

        inbounds.add(httpInbound);

        return inbounds;
    }

    /**
     * 构建出站配置列表
     */
    public static List<OutboundConfig> buildOutbounds(ConfigBean configBean) {
        List<OutboundConfig> outbounds = new ArrayList<>();

        // The server's outbound comes first, tagged "proxy"; the "proxy" routing rule refers to
        // this tag.
        OutboundConfig proxyOutbound = new OutboundConfig();
        proxyOutbound.setMuxBean(buildMux());
        // The server address, port, user id and transport all come from the bean through
        // buildVnextConfig and buildStreamSettings.
        proxyOutbound.setProtocol("vmess");
        proxyOutbound.setStreamSettingsBean(buildStreamSettings(configBean));
        proxyOutbound.setSettingsBean(buildVnextConfig(configBean));
        proxyOutbound.setTag("proxy");

        outbounds.add(proxyOutbound);

        // The "direct" and "block" routing rules send their domains to these two.
        OutboundConfig directOutbound = new OutboundConfig();
        directOutbound.setProtocol("freedom");
        directOutbound.setTag("direct");
        outbounds.add(directOutbound);
        OutboundConfig blockOutbound = new OutboundConfig();
        blockOutbound.setProtocol("blackhole");
        blockOutbound.setTag("block");
        outbounds.add(blockOutbound);
        return outbounds;
    }

    /**
     * 构建 VNext 设置
     */
    public static OutboundConfig.VNextConfig buildVnextConfig(ConfigBean configBean) {
        OutboundConfig.VNextConfig vnextConfig = new OutboundConfig.VNextConfig();
        // Each bean yields exactly one vnext server holding exactly one user.
        vnextConfig.setvNextBeans(buildVnextList(configBean));
        return vnextConfig;
    }

    /**
     * 构建 VNext 服务器配置
     */
    public static List<OutboundConfig.VNextConfig.VNextServer> buildVnextList(ConfigBean configBean) {
        List<OutboundConfig.VNextConfig.VNextServer> vnextList = new ArrayList<>();
        OutboundConfig.VNextConfig.VNextServer vnextServer = new OutboundConfig.VNextConfig.VNextServer();
        // Address and port are copied as given; nothing here checks for null or for the port
        // range.
        vnextServer.setAddress(configBean.getAddress());
        vnextServer.setPort(configBean.getPort());
        vnextServer.setUsersBeans(buildUsers(configBean));
        vnextList.add(vnextServer);
        return vnextList;
    }

    /**
     * 构建用户列表
     */
    public static List<OutboundConfig.VNextConfig.VNextServer.VNextUser> buildUsers(ConfigBean configBean) {
        List<OutboundConfig.VNextConfig.VNextServer.VNextUser> users = new ArrayList<>();
        OutboundConfig.VNextConfig.VNextServer.VNextUser user = new OutboundConfig.VNextConfig.VNextServer.VNextUser();
        // alterId is read from the bean's getAlertId; security auto leaves the cipher choice to
        // the core.
        user.setAlterId(configBean.getAlertId());
        user.setId(configBean.getId());
        user.setLevel(8);
        user.setSecurity("auto");
        users.add(user);
        return users;
    }

    /**
     * 构建多路复用配置
     */
    public static MuxConfig buildMux() {
        MuxConfig muxConfig = new MuxConfig();
        // Multiplexing stays off for the proxy outbound, so each proxied connection gets its own
        // underlying link.
        muxConfig.setEnabled(false);
        muxConfig.setConcurrency(-1);
        return muxConfig;
    }

    /**
     * 构建流设置
     */
    public static StreamSettings buildStreamSettings(ConfigBean configBean) {
        StreamSettings streamSettings = new StreamSettings();
        // network is read twice: here for the JSON field and again in applyTransport to pick which
        // transport block gets filled.
        streamSettings.setSecurity(configBean.getSecurity());
        streamSettings.setNetwork(configBean.getNetwork());
        applyTransport(streamSettings, configBean);
        return streamSettings;
    }

    /**
     * 应用传输层配置
     */
    public static void applyTransport(StreamSettings streamSettings, ConfigBean configBean) {
        String network = configBean.getNetwork();

        // A switch on a String throws NullPointerException when network is null; any value not
        // listed, such as grpc, leaves every transport block unset.
        switch (network) {
            case "tcp":
                streamSettings.setTcpSettingsBean(buildTcpSettings(configBean));
                break;
            case "kcp":
                streamSettings.setKcpSettingsBean(buildKcpSettings(configBean));
                break;
            case "ws":
                streamSettings.setWsSettingsBean(buildWsSettings(configBean));
                break;
            case "h2":
                streamSettings.setHttpSettingsBean(buildHttpSettings(configBean));
                break;
            case "quic":
                streamSettings.setQuicSettingsBean(buildQuicSettings(configBean));
                break;
            case "domainsocket":
                streamSettings.setDsSettingsBean(buildDsSettings(configBean));
                break;
            default:
                // 默认不配置传输层
                break;
        }
    }

    /**
     * 构建 TCP 设置
     */
    public static TcpSettings buildTcpSettings(ConfigBean configBean) {
        TcpSettings tcpSettings = new TcpSettings();
        TcpSettings.TcpHeader tcpHeader = new TcpSettings.TcpHeader();
        // Only the header type is configurable for TCP; it comes from the bean's type.
        tcpHeader.setType(configBean.getType());
        tcpSettings.setHeaderBean(tcpHeader);
        return tcpSettings;
    }

    /**
     * 构建 KCP 设置
     */
    public static KcpSettings buildKcpSettings(ConfigBean configBean) {
        KcpSettings kcpSettings = new KcpSettings();
        // Every KCP tuning value is fixed here; only the header type, below, comes from the bean.
        kcpSettings.setCongestion(false);
        kcpSettings.setDownLinkCapacity(100);
        kcpSettings.setReadBufferSize(1);
        kcpSettings.setTti(50);
        kcpSettings.setUpLinkCapacity(12);
        kcpSettings.setWriteBufferSize(1);

        KcpSettings.KcpHeader kcpHeader = new KcpSettings.KcpHeader();
        kcpHeader.setType(configBean.getType());
        kcpSettings.setHeaderBean(kcpHeader);

        return kcpSettings;
    }

    /**
     * 构建 WebSocket 设置
     */
    public static WsSettings buildWsSettings(ConfigBean configBean) {
        WsSettings wsSettings = new WsSettings();
        // The WebSocket path and Host header both come from the bean.
        wsSettings.setPath(configBean.getPath());

        WsSettings.WsHeaders wsHeaders = new WsSettings.WsHeaders();
        wsHeaders.setHost(configBean.getHost());
        wsSettings.setHeaderBean(wsHeaders);

        return wsSettings;
    }

    /**
     * 构建 HTTP/2 设置
     */
    public static HttpSettings buildHttpSettings(ConfigBean configBean) {
        HttpSettings httpSettings = new HttpSettings();
        httpSettings.setPath(configBean.getPath());
        // HTTP/2 takes a host list; the bean's single host is wrapped in an unmodifiable
        // one-element list, which holds null if the bean has no host.
        httpSettings.setHost(Collections.singletonList(configBean.getHost()));
        return httpSettings;
    }

    /**
     * 构建 QUIC 设置
     */
    public static QuicSettings buildQuicSettings(ConfigBean configBean) {
        QuicSettings quicSettings = new QuicSettings();
        // QUIC reuses bean fields: path becomes the key and host becomes the security setting,
        // while type sets the header.
        quicSettings.setKey(configBean.getPath());
        quicSettings.setSecurity(configBean.getHost());

        QuicSettings.QuicHeader quicHeader = new QuicSettings.QuicHeader();
        quicHeader.setType(configBean.getType());
        quicSettings.setHeaderBean(quicHeader);

        return quicSettings;
    }

    /**
     * 构建 Domain Socket 设置
     */
    public static DomainSocketSettings buildDsSettings(ConfigBean configBean) {
        DomainSocketSettings dsSettings = new DomainSocketSettings();
        // For a domain socket, the bean's path is the socket's file path.
        dsSettings.setPath(configBean.getPath());
        return dsSettings;
    }

    /**
     * 构建路由配置
     */
    public static RoutingConfig buildRouting() {
        RoutingConfig routingConfig = new RoutingConfig();
        // Without rules the core sends all traffic to the first outbound, which buildOutbounds
        // makes the proxy one; rules appear only when the smartPacKey preference is true, and it
        // defaults to false.
        routingConfig.setDomainStrategy(NetworkConstants.noMatchIp);
        if (PrefsHelper.getBoolean(PrefKeys.smartPacKey, false))
            routingConfig.setRulesBeans(buildRules());
        return routingConfig;
    }

    /**
     * 构建路由规则列表
     */
    public static List<RoutingConfig.RoutingRule> buildRules() {
        List<RoutingConfig.RoutingRule> rules = new ArrayList<>();
        // Each preference holds a JSON array of domain strings; a list that parses to null or is
        // empty adds no rule.
        List<String> proxyIpList = JSON.parseArray(PrefsHelper.getString(PrefKeys.proxyIpKey, ""), String.class);
        List<String> directIpList = JSON.parseArray(PrefsHelper.getString(PrefKeys.directIpKey, ""), String.class);
        List<String> blockIpList = JSON.parseArray(PrefsHelper.getString(PrefKeys.blockIpKey, ""), String.class);

        // Rules are added in the order proxy, direct, block, and the core uses the first match, so
        // a domain listed for both proxy and block goes through the proxy.
        if (proxyIpList != null && !proxyIpList.isEmpty()) {
            addRule("proxy", proxyIpList, rules);
        }

        if (directIpList != null && !directIpList.isEmpty()) {
            addRule("direct", directIpList, rules);
        }

        if (blockIpList != null && !blockIpList.isEmpty()) {
            addRule("block", blockIpList, rules);
        }

        return rules;
    }

    /**
     * 添加单条路由规则
     */
    public static void addRule(String outboundTag, List<String> domainList,
                               List<RoutingConfig.RoutingRule> rules) {
        RoutingConfig.RoutingRule rule = new RoutingConfig.RoutingRule();
        rule.setOutboundTag(outboundTag);
        // Field type is the rule kind that matches on listed conditions; every domain in the list
        // goes to the one outbound tag.
        rule.setType("field");
        rule.setDomainList(domainList);
        rules.add(rule);
    }

    /**
     * 构建策略配置
     */
    public static PolicyConfig buildPolicy() {
        PolicyConfig policyConfig = new PolicyConfig();
        PolicyConfig.PolicyLevels levels = new PolicyConfig.PolicyLevels();

        PolicyConfig.PolicyLevels.LevelPolicy levelPolicy = new PolicyConfig.PolicyLevels.LevelPolicy();
        // These values apply to user level 8 only, and the core reads them as seconds: 300 idle, 1
        // for each one-way phase after one side finishes, 4 for the handshake.
        levelPolicy.setConnIdle(300);
        levelPolicy.setDownLinkOnly(1);
        levelPolicy.setUpLinkOnly(1);
        levelPolicy.setHandshake(4);

        levels.setEightBean(levelPolicy);
        policyConfig.setLevelsBean(levels);

        PolicyConfig.SystemPolicy systemPolicy = new PolicyConfig.SystemPolicy();
        // Outbound uplink and downlink statistics are enabled so the core keeps per-outbound
        // traffic counters.
        systemPolicy.setStatsOutboundDownLink(true);
        systemPolicy.setStatsOutboundUpLink(true);
        policyConfig.setSystemBean(systemPolicy);

        return policyConfig;
    }

    /**
     * 格式化速度显示
     */
    public static String formatSpeed(long bytesPerSecond) {
        // Below 1,048,576 B/s the result is shown in kb/s, rounded up: 1536 gives "2.0 kb/s" and
        // 3,000,000 gives "3.0 mb/s".
        if (bytesPerSecond < 1024 * 1024) {
            // doubleValue keeps a trailing .0 in the text, so 0 B/s gives "0.0 kb/s" and whole
            // values never print as plain integers.
            return BigDecimal.valueOf(bytesPerSecond / 1024.0)
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .doubleValue() + " kb/s";
        } else {
            // The megabyte branch rounds up as well: 1,048,576 B/s gives "1.0 mb/s" and 1,100,000
            // gives "2.0 mb/s".
            return BigDecimal.valueOf(bytesPerSecond / 1024.0 / 1024)
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .doubleValue() + " mb/s";
        }
    }
}
