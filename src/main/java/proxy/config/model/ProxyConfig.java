/*
 * Root bean for the whole proxy JSON document. fastjson maps each top-level key (dns, inbounds,
 * log, outbounds, policy, routing, stats) onto one field, and each field type models its own
 * section. Getters and setters pass references straight through, so a caller editing a returned
 * list changes this config.
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ProxyConfig implements Serializable
{
    @JSONField(name = "dns")
    private DnsConfig dnsBean;

    /**
     * Inbounds and outbounds are separate lists with their own JSON keys, and each keeps its JSON
     * order. An absent array leaves null rather than an empty list.
     */
    @JSONField(name = "inbounds")
    private List<InboundConfig> inBoundsBeans;

    @JSONField(name = "log")
    private LogConfig logBean;

    @JSONField(name = "outbounds")
    private List<OutboundConfig> outBoundBeans;

    @JSONField(name = "policy")
    private PolicyConfig policyBean;

    @JSONField(name = "routing")
    private RoutingConfig routingBean;

    /**
     * Typed Object, so fastjson fills it with whatever generic value the "stats" JSON holds rather
     * than a dedicated bean. Java serialization of the whole ProxyConfig then works only if that
     * value is itself Serializable.
     */
    @JSONField(name = "stats")
    private Object stats;

    public DnsConfig getDnsBean()
    {
        return dnsBean;
    }

    public List<InboundConfig> getInBoundsBeans()
    {
        return inBoundsBeans;
    }

    public LogConfig getLogBean()
    {
        return logBean;
    }

    public Object getStats()
    {
        return stats;
    }

    public List<OutboundConfig> getOutBoundBeans()
    {
        return outBoundBeans;
    }

    public PolicyConfig getPolicyBean()
    {
        return policyBean;
    }

    public RoutingConfig getRoutingBean()
    {
        return routingBean;
    }

    public void setDnsBean(DnsConfig dnsBean)
    {
        this.dnsBean = dnsBean;
    }

    public void setInBoundsBeans(List<InboundConfig> inBoundsBeans)
    {
        this.inBoundsBeans = inBoundsBeans;
    }

    public void setLogBean(LogConfig logBean)
    {
        this.logBean = logBean;
    }

    public void setStats(Object stats)
    {
        this.stats = stats;
    }

    public void setOutBoundBeans(List<OutboundConfig> outBoundBeans)
    {
        this.outBoundBeans = outBoundBeans;
    }

    public void setPolicyBean(PolicyConfig policyBean)
    {
        this.policyBean = policyBean;
    }

    public void setRoutingBean(RoutingConfig routingBean)
    {
        this.routingBean = routingBean;
    }
}
