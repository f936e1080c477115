/*
 * Models the policy section of the proxy JSON as fastjson-bound beans. SystemPolicy under "system"
 * holds two outbound statistics flags, and PolicyLevels under "levels" holds per-level values.
 * Only the level keyed "8" maps to a field, a LevelPolicy. ProxyConfig holds one PolicyConfig
 * under "policy".
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PolicyConfig implements Serializable
{
    @JSONField(name = "levels")
    private PolicyLevels levelsBean;

    @JSONField(name = "system")
    private SystemPolicy systemBean;

    public PolicyLevels getLevelsBean()
    {
        return levelsBean;
    }

    public SystemPolicy getSystemBean()
    {
        return systemBean;
    }

    public void setLevelsBean(PolicyLevels levelsBean)
    {
        this.levelsBean = levelsBean;
    }

    public void setSystemBean(SystemPolicy systemBean)
    {
        this.systemBean = systemBean;
    }

    public static class SystemPolicy implements Serializable
    {
        /**
         * Each key is spelled exactly as in its annotation: "statsOutboundDownLink" with a capital
         * L and "statsOutboundUplink" with a lowercase l. The two must therefore be edited
         * separately, and both are primitives that read as false when absent.
         */
        @JSONField(name = "statsOutboundDownLink")
        private boolean statsOutboundDownLink;

        @JSONField(name = "statsOutboundUplink")
        private boolean statsOutboundUpLink;

        public boolean isStatsOutboundDownLink()
        {
            return statsOutboundDownLink;
        }

        public boolean isStatsOutboundUpLink()
        {
            return statsOutboundUpLink;
        }

        public void setStatsOutboundDownLink(boolean statsOutboundDownLink)
        {
            this.statsOutboundDownLink = statsOutboundDownLink;
        }

        public void setStatsOutboundUpLink(boolean statsOutboundUpLink)
        {
            this.statsOutboundUpLink = statsOutboundUpLink;
        }
    }

    public static class PolicyLevels implements Serializable
    {
        /**
         * "8" is a JSON object key, not an array index, so the level is found only under that
         * exact string. Mapping another level needs a new field with its own key, and the other
         * keys under "levels" currently have no field.
         */
        @JSONField(name = "8")
        private LevelPolicy eightBean;

        public LevelPolicy getEightBean()
        {
            return eightBean;
        }

        public void setEightBean(LevelPolicy eightBean)
        {
            this.eightBean = eightBean;
        }

        /**
         * Four int values are read as-is, with no unit conversion or range check, and absent keys
         * become 0. The keys "downlinkOnly" and "uplinkOnly" use a lowercase l that the field
         * names do not.
         */
        public static class LevelPolicy implements Serializable
        {
            @JSONField(name = "connIdle")
            private int connIdle;

            @JSONField(name = "downlinkOnly")
            private int downLinkOnly;

            @JSONField(name = "handshake")
            private int handshake;

            @JSONField(name = "uplinkOnly")
            private int upLinkOnly;

            public int getConnIdle()
            {
                return connIdle;
            }

            public int getDownLinkOnly()
            {
                return downLinkOnly;
            }

            public int getHandshake()
            {
                return handshake;
            }

            public int getUpLinkOnly()
            {
                return upLinkOnly;
            }

            public void setConnIdle(int connIdle)
            {
                this.connIdle = connIdle;
            }

            public void setDownLinkOnly(int downLinkOnly)
            {
                this.downLinkOnly = downLinkOnly;
            }

            public void setHandshake(int handshake)
            {
                this.handshake = handshake;
            }

            public void setUpLinkOnly(int upLinkOnly)
            {
                this.upLinkOnly = upLinkOnly;
            }
        }
    }
}
