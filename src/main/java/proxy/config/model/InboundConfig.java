/*
 * Models one inbound entry of the proxy JSON as fastjson-bound beans, where each @JSONField name
 * fixes the JSON key independently of the Java field name. The outer bean carries the listen
 * address, port, protocol and tag, plus SocksSettings under "settings" and SniffingConfig under
 * "sniffing". ProxyConfig keeps a list of these under "inbounds". No setter here checks its value,
 * so any port int or protocol string is stored as given, and getters return the same references
 * that were set.
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * description:入站
 */
public class InboundConfig implements Serializable
{
    @JSONField(name = "listen")
    private String listen;
    /**
     * The port is a primitive, so an absent "port" key leaves 0, and serialization always writes a
     * number. The setter accepts any int, not just the 0 to 65535 range.
     */
    @JSONField(name = "port")
    private int port;
    @JSONField(name = "protocol")
    private String protocol;
    /**
     * Typed as SocksSettings whatever the protocol string holds, so only the auth, udp and
     * userLevel keys inside "settings" are bound.
     */
    @JSONField(name = "settings")
    private SocksSettings settingsBean;
    @JSONField(name = "sniffing")
    private SniffingConfig sniffingBean;
    @JSONField(name = "tag")
    private String tag;

    public String getListen()
    {
        return listen;
    }

    public int getPort()
    {
        return port;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public SocksSettings getSettingsBean()
    {
        return settingsBean;
    }

    public SniffingConfig getSniffingBean()
    {
        return sniffingBean;
    }

    public String getTag()
    {
        return tag;
    }

    public void setListen(String listen)
    {
        this.listen = listen;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public void setSettingsBean(SocksSettings settingsBean)
    {
        this.settingsBean = settingsBean;
    }

    public void setSniffingBean(SniffingConfig sniffingBean)
    {
        this.sniffingBean = sniffingBean;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public static class SniffingConfig implements Serializable
    {
        /**
         * Holds the strings from the "destOverride" array in JSON order. An absent key leaves null
         * rather than an empty list, and the getter returns the stored list itself, so edits
         * through it change this bean.
         */
        @JSONField(name = "destOverride")
        private List<String> destOverrideList;

        @JSONField(name = "enabled")
        private boolean enabled;

        public List<String> getDestOverrideList()
        {
            return destOverrideList;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public void setDestOverrideList(List<String> destOverrideList)
        {
            this.destOverrideList = destOverrideList;
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }
    }

    public static class SocksSettings implements Serializable
    {
        @JSONField(name = "auth")
        private String auth;

        @JSONField(name = "udp")
        private boolean udp;

        @JSONField(name = "userLevel")
        private int userLevel;

        public String getAuth()
        {
            return auth;
        }

        public int getUserLevel()
        {
            return userLevel;
        }

        public boolean isUdp()
        {
            return udp;
        }

        public void setAuth(String auth)
        {
            this.auth = auth;
        }

        public void setUdp(boolean udp)
        {
            this.udp = udp;
        }

        public void setUserLevel(int userLevel)
        {
            this.userLevel = userLevel;
        }
    }
}
