/*
 * A serializable holder for one log-level string, which fastjson reads and writes under its JSON
 * key.
 */
package proxy.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The core's "log" section.
 */
public class LogConfig implements Serializable
{
    /**
     * The JSON key loglevel differs from the field name, so renaming the field leaves the wire
     * format unchanged.
     */
    @JSONField(name = "loglevel")
    private String level;

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }
}
