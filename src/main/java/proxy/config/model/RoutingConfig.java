/*
 * Models the routing section of the proxy JSON: a domainStrategy string plus a list of RoutingRule
 * beans read from "rules", each bound by fastjson through its @JSONField key. Rules keep their
 * JSON order in the list, and nothing here evaluates or matches them.
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RoutingConfig implements Serializable
{
    @JSONField(name = "domainStrategy")
    private String domainStrategy;

    @JSONField(name = "rules")
    private List<RoutingRule> rulesBeans;

    public String getDomainStrategy()
    {
        return domainStrategy;
    }

    public List<RoutingRule> getRulesBeans()
    {
        return rulesBeans;
    }

    public void setDomainStrategy(String domainStrategy)
    {
        this.domainStrategy = domainStrategy;
    }

    public void setRulesBeans(List<RoutingRule> rulesBeans)
    {
        this.rulesBeans = rulesBeans;
    }

    /**
     * Each rule pairs a list of domain strings with an outboundTag string and a type string. The
     * tag is kept as text and is not checked against the tags of OutboundConfig entries, and an
     * absent "domain" array leaves the list null.
     */
    public static class RoutingRule implements Serializable
    {
        @JSONField(name = "domain")
        private List<String> domainList;

        @JSONField(name = "outboundTag")
        private String outboundTag;

        @JSONField(name = "type")
        private String type;

        public List<String> getDomainList()
        {
            return domainList;
        }

        public String getOutboundTag()
        {
            return outboundTag;
        }

        public String getType()
        {
            return type;
        }

        public void setDomainList(List<String> domainList)
        {
            this.domainList = domainList;
        }

        public void setOutboundTag(String outboundTag)
        {
            this.outboundTag = outboundTag;
        }

        public void setType(String type)
        {
            this.type = type;
        }
    }
}
