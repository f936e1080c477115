/*
 * Models one outbound entry of the proxy JSON as a tree of fastjson-bound beans, where each
 * @JSONField name fixes the JSON key. The outer bean holds protocol and tag strings plus MuxConfig
 * under "mux", VNextConfig under "settings" and StreamSettings under "streamSettings".
 * StreamSettings carries network and security strings beside one sub-object per transport, and
 * VNextConfig lists servers that each list their users. Every class is static nested and
 * Serializable, so a whole OutboundConfig serializes as long as the list implementations put into
 * it do. ProxyConfig keeps these under "outbounds".
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OutboundConfig implements Serializable
{
    /**
     * A null muxBean is left out of fastjson output under default features. A set MuxConfig always
     * writes both of its primitive fields, even when they hold 0 and false.
     */
    @JSONField(name = "mux")
    private MuxConfig muxBean;

    /**
     * Stored as plain text, and the type of settingsBean stays VNextConfig whatever value is put
     * here.
     */
    @JSONField(name = "protocol")
    private String protocol;

    /**
     * "settings" is a generic key, but fastjson binds only its "vnext" array into this bean, so
     * any other keys under "settings" are not bound.
     */
    @JSONField(name = "settings")
    private VNextConfig settingsBean;

    @JSONField(name = "streamSettings")
    private StreamSettings streamSettingsBean;

    @JSONField(name = "tag")
    private String tag;

    public MuxConfig getMuxBean()
    {
        return muxBean;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public VNextConfig getSettingsBean()
    {
        return settingsBean;
    }

    public StreamSettings getStreamSettingsBean()
    {
        return streamSettingsBean;
    }

    public String getTag()
    {
        return tag;
    }

    public void setMuxBean(MuxConfig muxBean)
    {
        this.muxBean = muxBean;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public void setSettingsBean(VNextConfig settingsBean)
    {
        this.settingsBean = settingsBean;
    }

    public void setStreamSettingsBean(StreamSettings streamSettingsBean)
    {
        this.streamSettingsBean = streamSettingsBean;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    //stream settings

    public static class StreamSettings implements Serializable
    {
        /**
         * The per-transport objects sit side by side, and the network string is a separate field
         * that nothing in this class ties to them. Several of these objects can be non-null at
         * once, and each one that is set gets serialized.
         */
        @JSONField(name = "dsSettings")
        private DomainSocketSettings dsSettingsBean;

        @JSONField(name = "httpSettings")
        private HttpSettings httpSettingsBean;

        @JSONField(name = "kcpSettings")
        private KcpSettings kcpSettingsBean;

        @JSONField(name = "network")
        private String network;

        @JSONField(name = "quicSettings")
        private QuicSettings quicSettingsBean;

        /**
         * This stream-level security string is distinct from QuicSettings.security and
         * VNextUser.security, which come from their own nested keys.
         */
        @JSONField(name = "security")
        private String security;

        /**
         * TcpSettings binds only "header", so any other keys inside "tcpSettings" are not bound.
         */
        @JSONField(name = "tcpSettings")
        private TcpSettings tcpSettingsBean;

        @JSONField(name = "wsSettings")
        private WsSettings wsSettingsBean;

        public DomainSocketSettings getDsSettingsBean()
        {
            return dsSettingsBean;
        }

        public HttpSettings getHttpSettingsBean()
        {
            return httpSettingsBean;
        }

        public KcpSettings getKcpSettingsBean()
        {
            return kcpSettingsBean;
        }

        public String getNetwork()
        {
            return network;
        }

        public QuicSettings getQuicSettingsBean()
        {
            return quicSettingsBean;
        }

        public String getSecurity()
        {
            return security;
        }

        public TcpSettings getTcpSettingsBean()
        {
            return tcpSettingsBean;
        }

        public WsSettings getWsSettingsBean()
        {
            return wsSettingsBean;
        }

        public void setDsSettingsBean(DomainSocketSettings dsSettingsBean)
        {
            this.dsSettingsBean = dsSettingsBean;
        }

        public void setHttpSettingsBean(HttpSettings httpSettingsBean)
        {
            this.httpSettingsBean = httpSettingsBean;
        }

        public void setKcpSettingsBean(KcpSettings kcpSettingsBean)
        {
            this.kcpSettingsBean = kcpSettingsBean;
        }

        public void setNetwork(String network)
        {
            this.network = network;
        }

        public void setQuicSettingsBean(QuicSettings quicSettingsBean)
        {
            this.quicSettingsBean = quicSettingsBean;
        }

        public void setSecurity(String security)
        {
            this.security = security;
        }

        public void setTcpSettingsBean(TcpSettings tcpSettingsBean)
        {
            this.tcpSettingsBean = tcpSettingsBean;
        }

        public void setWsSettingsBean(WsSettings wsSettingsBean)
        {
            this.wsSettingsBean = wsSettingsBean;
        }

        /**
         * Read from the "dsSettings" key. Its one "path" string is stored as given.
         */
        public static class DomainSocketSettings implements Serializable
        {
            @JSONField(name = "path")
            private String path;

            public String getPath()
            {
                return path;
            }

            public void setPath(String path)
            {
                this.path = path;
            }
        }

        ///quic settings
        public static class QuicSettings implements Serializable
        {
            /**
             * The nested "header" object reduces to a single "type" string held in QuicHeader.
             */
            @JSONField(name = "header")
            private QuicHeader headerBean;

            /**
             * key and security are strings copied to and from JSON unchanged. This security
             * belongs to "quicSettings", not to the stream-level field of the same name.
             */
            @JSONField(name = "key")
            private String key;

            @JSONField(name = "security")
            private String security;

            public QuicHeader getHeaderBean()
            {
                return headerBean;
            }

            public String getKey()
            {
                return key;
            }

            public String getSecurity()
            {
                return security;
            }

            public void setHeaderBean(QuicHeader headerBean)
            {
                this.headerBean = headerBean;
            }

            public void setKey(String key)
            {
                this.key = key;
            }

            public void setSecurity(String security)
            {
                this.security = security;
            }

            /**
             * QuicHeader has the same one-string shape as KcpHeader and TcpHeader but is a
             * separate class, so a change to one header type does not carry over to the others.
             */
            public static class QuicHeader implements Serializable
            {
                @JSONField(name = "type")
                private String type;

                public String getType()
                {
                    return type;
                }

                public void setType(String type)
                {
                    this.type = type;
                }
            }
        }

        ///http settings

        public static class HttpSettings implements Serializable
        {
            /**
             * Unlike WsHeaders.host, which is a single string, this "host" is a JSON array held as
             * a list of strings. The getter hands back that same list.
             */
            @JSONField(name = "host")
            private List<String> host;

            @JSONField(name = "path")
            private String path;

            public List<String> getHost()
            {
                return host;
            }

            public String getPath()
            {
                return path;
            }

            public void setHost(List<String> host)
            {
                this.host = host;
            }

            public void setPath(String path)
            {
                this.path = path;
            }
        }

        //ws settings

        public static class WsSettings implements Serializable
        {
            /**
             * The JSON key is the plural "headers", while the field and class say header. Only the
             * "host" entry inside it is bound, and no other header names are modeled.
             */
            @JSONField(name = "headers")
            private WsHeaders headerBean;

            @JSONField(name = "path")
            private String path;

            public WsHeaders getHeaderBean()
            {
                return headerBean;
            }

            public String getPath()
            {
                return path;
            }

            public void setHeaderBean(WsHeaders headerBean)
            {
                this.headerBean = headerBean;
            }

            public void setPath(String path)
            {
                this.path = path;
            }

            public static class WsHeaders implements Serializable
            {
                @JSONField(name = "host")
                private String host;

                public String getHost()
                {
                    return host;
                }

                public void setHost(String host)
                {
                    this.host = host;
                }
            }
        }

        //kcp settings
        public static class KcpSettings implements Serializable
        {
            /**
             * KcpSettings uses primitives throughout, so an absent key reads as 0 or false rather
             * than null, and serialization writes every value. A bean built in code must therefore
             * set each value it needs.
             */
            @JSONField(name = "congestion")
            private boolean congestion;

            /**
             * The key "downlinkCapacity" has a lowercase l that the field name lacks, and
             * "uplinkCapacity" below is the same. The annotation, not the field name, decides the
             * key, so renaming the field leaves the JSON unchanged.
             */
            @JSONField(name = "downlinkCapacity")
            private int downLinkCapacity;

            @JSONField(name = "header")
            private KcpHeader headerBean;

            /**
             * readBufferSize and writeBufferSize are raw ints passed through as written, with no
             * unit or minimum applied in this class.
             */
            @JSONField(name = "readBufferSize")
            private int readBufferSize;

            @JSONField(name = "tti")
            private int tti;

            @JSONField(name = "uplinkCapacity")
            private int upLinkCapacity;

            @JSONField(name = "writeBufferSize")
            private int writeBufferSize;

            public int getDownLinkCapacity()
            {
                return downLinkCapacity;
            }

            public KcpHeader getHeaderBean()
            {
                return headerBean;
            }

            public int getReadBufferSize()
            {
                return readBufferSize;
            }

            public int getTti()
            {
                return tti;
            }

            public int getUpLinkCapacity()
            {
                return upLinkCapacity;
            }

            public int getWriteBufferSize()
            {
                return writeBufferSize;
            }

            public boolean isCongestion()
            {
                return congestion;
            }

            public void setCongestion(boolean congestion)
            {
                this.congestion = congestion;
            }

            public void setDownLinkCapacity(int downLinkCapacity)
            {
                this.downLinkCapacity = downLinkCapacity;
            }

            public void setHeaderBean(KcpHeader headerBean)
            {
                this.headerBean = headerBean;
            }

            public void setReadBufferSize(int readBufferSize)
            {
                this.readBufferSize = readBufferSize;
            }

            public void setTti(int tti)
            {
                this.tti = tti;
            }

            public void setUpLinkCapacity(int upLinkCapacity)
            {
                this.upLinkCapacity = upLinkCapacity;
            }

            public void setWriteBufferSize(int writeBufferSize)
            {
                this.writeBufferSize = writeBufferSize;
            }


            /**
             * The "header" object here is again reduced to one "type" string, and any other header
             * keys are not bound.
             */
            public static class KcpHeader implements Serializable
            {
                @JSONField(name = "type")
                private String type;

                public String getType()
                {
                    return type;
                }

                public void setType(String type)
                {
                    this.type = type;
                }
            }
        }

        //tcp settings
        public static class TcpSettings implements Serializable
        {
            @JSONField(name = "header")
            private TcpHeader headerBean;

            public TcpHeader getHeaderBean()
            {
                return headerBean;
            }

            public void setHeaderBean(TcpHeader headerBean)
            {
                this.headerBean = headerBean;
            }

            /**
             * TcpHeader is the same single-"type" shape, read from "header" under "tcpSettings".
             */
            public static class TcpHeader implements Serializable
            {
                @JSONField(name = "type")
                private String type;

                public String getType()
                {
                    return type;
                }

                public void setType(String type)
                {
                    this.type = type;
                }
            }
        }
    }

    /**
     * Only the "vnext" array is bound, and its servers keep their JSON order in the list. An
     * absent array leaves the field null rather than empty.
     */
    public static class VNextConfig implements Serializable
    {
        @JSONField(name = "vnext")
        private List<VNextServer> vNextBeans;

        public List<VNextServer> getvNextBeans()
        {
            return vNextBeans;
        }

        public void setvNextBeans(List<VNextServer> vNextBeans)
        {
            this.vNextBeans = vNextBeans;
        }

        /**
         * Describes one server: an address string, an int port and a list of users. The setter
         * accepts any int as the port, and an absent "port" key reads as 0.
         */
        public static class VNextServer implements Serializable
        {
            @JSONField(name = "address")
            private String address;

            @JSONField(name = "port")
            private int port;

            /**
             * Users come from the "users" array in JSON order. An absent array leaves null rather
             * than an empty list, so callers must check before iterating.
             */
            @JSONField(name = "users")
            private List<VNextUser> usersBeans;

            public String getAddress()
            {
                return address;
            }

            public int getPort()
            {
                return port;
            }

            public List<VNextUser> getUsersBeans()
            {
                return usersBeans;
            }

            public void setAddress(String address)
            {
                this.address = address;
            }

            public void setPort(int port)
            {
                this.port = port;
            }

            public void setUsersBeans(List<VNextUser> usersBeans)
            {
                this.usersBeans = usersBeans;
            }

            /**
             * alterId and level are primitive ints that read as 0 when absent, while id and
             * security stay null when absent.
             */
            public static class VNextUser implements Serializable
            {
                @JSONField(name = "alterId")
                private int alterId;

                /**
                 * The id and the security below are stored verbatim, with no format check in this
                 * class.
                 */
                @JSONField(name = "id")
                private String id;

                @JSONField(name = "level")
                private int level;

                @JSONField(name = "security")
                private String security;

                public int getAlterId()
                {
                    return alterId;
                }

                public String getId()
                {
                    return id;
                }

                public int getLevel()
                {
                    return level;
                }

                public String getSecurity()
                {
                    return security;
                }

                public void setAlterId(int alterId)
                {
                    this.alterId = alterId;
                }

                public void setId(String id)
                {
                    this.id = id;
                }

                public void setLevel(int level)
                {
                    this.level = level;
                }

                public void setSecurity(String security)
                {
                    this.security = security;
                }
            }
        }
    }

    /**
     * concurrency is stored whatever enabled holds, and nothing here couples the two. When the
     * "mux" object lacks them, they read as 0 and false.
     */
    public static class MuxConfig implements Serializable
    {
        @JSONField(name = "concurrency")
        private int concurrency;

        @JSONField(name = "enabled")
        private boolean enabled;

        public int getConcurrency()
        {
            return concurrency;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public void setConcurrency(int concurrency)
        {
            this.concurrency = concurrency;
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }
    }
}
