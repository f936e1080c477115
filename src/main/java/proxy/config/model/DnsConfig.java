/*
 * Binds the DNS section of the proxy JSON through fastjson. A "hosts" object maps to DnsHost and a
 * "servers" array maps to a list of strings, and ProxyConfig holds one DnsConfig under its "dns"
 * key.
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DnsConfig implements Serializable
{
    @JSONField(name = "hosts")
    private DnsHost hostBean;

    @JSONField(name = "servers")
    private List<String> serverList;

    public DnsHost getHostBean()
    {
        return hostBean;
    }

    public List<String> getServerList()
    {
        return serverList;
    }

    public void setHostBean(DnsHost hostBean)
    {
        this.hostBean = hostBean;
    }

    public void setServerList(List<String> serverList)
    {
        this.serverList = serverList;
    }

    public static class DnsHost implements Serializable
    {
        /**
         * The JSON key is the literal text "domain:googleapis.cn", colon included. Only a host
         * entry under exactly that key fills this field, and host entries under other keys are not
         * bound to anything.
         */
        @JSONField(name = "domain:googleapis.cn")
        private String domain;

        public String getDomain()
        {
            return domain;
        }

        public void setDomain(String domain)
        {
            this.domain = domain;
        }
    }
}
