/*
 * Holds one server entry read from JSON by fastjson, which maps each field to its server-side key
 * through @JSONField. Fields without a value in the JSON keep their defaults: alertId 233, type
 * "none", security "auto", network "tcp", and empty strings for streamSecurity, host and path.
 * Lists of entries sort by order through compareTo. equals and hashCode look only at name and vip,
 * so sets and lookups treat two entries with the same name and vip flag as one, even when their
 * address or port differ.
 */
package com.valtavo.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

public class ConfigBean implements Serializable, Comparable {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "v_server")
    private String address;
    @JSONField(name = "v_server_port")
    private int port;
    @JSONField(name = "v_country_icon_url")
    private String flag;
    @JSONField(name = "v_country_img_url")
    private String bigFlag;
    /**
     * 排序
     */
    @JSONField(name = "order")
    private int order;
    /**
     * 配置uuid
     */
    @JSONField(name = "v_uid")
    private String id;
    /**
     * alert_id
     */
    @JSONField(name = "v_alert_id")
    private int alertId = 233;
    /**
     * 伪装类型
     */
    @JSONField(name = "v_type")
    private String type = "none";
    /**
     * 安全类型
     */
    @JSONField(name = "v_security")
    private String security = "auto";
    /**
     * 连接传输协议
     */
    @JSONField(name = "v_network")
    private String network = "tcp";
    /**
     * 是否开启TLS  tls
     */
    @JSONField(name = "v_trans")
    private String streamSecurity = "";
    //quic配置
    //伪装域名
    @JSONField(name = "v_quic_host")
    private String host = "";
    //伪装路径
    @JSONField(name = "v_quic_path")
    private String path = "";
    /**
     * vip
     */
    @JSONField(name = "vip")
    private boolean vip;

    /**
     * Read and written like the other fields, but under the JSON key "delayTime".
     */
    @JSONField(name = "delayTime")
    private long delayTime;

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBigFlag() {
        return bigFlag;
    }

    public void setBigFlag(String bigFlag) {
        this.bigFlag = bigFlag;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
    //    config uuid
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getStreamSecurity() {
        return streamSecurity;
    }

    public void setStreamSecurity(String streamSecurity) {
        this.streamSecurity = streamSecurity;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(Object o) {
       // Gives ascending order; for example, order 3 against order 5 gives -2, so the first entry
       // sorts ahead. Any object that is not a ConfigBean throws ClassCastException.
       return   this.getOrder() - ((ConfigBean) o).getOrder() ;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects.equals makes two null names count as equal instead of throwing.
        if (!(obj instanceof ConfigBean)) return false;
        return  Objects.equals(((ConfigBean)obj).getName(), this.getName())&&((ConfigBean)obj).isVip()==this.isVip();
    }

    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal entries always land in the same hash
        // bucket.
        return Objects.hash(getName(), isVip());
    }
}
