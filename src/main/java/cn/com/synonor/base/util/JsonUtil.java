/*
 * Spring bean that turns JSON text into a typed object through one shared Jackson mapper.
 */
package cn.com.synonor.base.util;

import cn.com.synonor.base.exception.SynonorJsonConvertException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.stereotype.Component;

@Component
public class JsonUtil {

    /**
     * Fields in the JSON with no matching property are skipped instead of failing the parse.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T parseObj(String json, Class<T> clazz) throws SynonorJsonConvertException {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            // Parse and mapping errors alike are caught and rethrown as the project's checked
            // exception, keeping the cause.
            throw new SynonorJsonConvertException(e);
        }
    }
}
