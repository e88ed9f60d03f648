/*
 * Jackson calls createContextual for each property that uses this deserializer, so the no-argument
 * instance serves only as a factory, and each contextual copy holds the enum class it searches.
 */
package cn.com.synonor.base.em.jackson;

import cn.com.synonor.base.exception.SynonorExceptionInfo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;

import java.io.IOException;

/**
 * Reads a code string and gives the enum constant whose getCode() equals it.
 */
public class BaseJscksonEnumDeserializer extends JsonDeserializer<Object> implements ContextualDeserializer {

    /**
     * Null in the factory instance; only contextual copies carry a class to search.
     */
    private final Class<?> enumClass;

    public BaseJscksonEnumDeserializer() {
        this(null);
    }

    private BaseJscksonEnumDeserializer(Class<?> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) {
        return new BaseJscksonEnumDeserializer(ctxt.getContextualType().getRawClass());
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String code = p.getValueAsString();
        // Scans the constants in order; the enum has to implement SynonorExceptionInfo, or the
        // cast fails.
        for (Object constant : enumClass.getEnumConstants()) {
            if (((SynonorExceptionInfo) constant).getCode().equals(code)) {
                return constant;
            }
        }
        // An unknown code or a JSON null gives null instead of an error.
        return null;
    }
}
