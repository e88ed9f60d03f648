/*
 * A Hibernate user type that entities choose with @Type on a Date field.
 */
package cn.com.synonor.base.jpa.convert;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Objects;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * A Date stored in a BIGINT column as epoch milliseconds; 0, the columns' default for "unset",
 * reads as null.
 */
public class JpaDateTimeConverter implements UserType {

    @Override
    public int[] sqlTypes() {
        return new int[] {Types.BIGINT};
    }

    @Override
    public Class<?> returnedClass() {
        return Date.class;
    }

    @Override
    public boolean equals(Object x, Object y) {
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws SQLException {
        // getLong reads SQL NULL as 0, so wasNull separates the two cases, and both give null.
        long millis = rs.getLong(names[0]);
        return rs.wasNull() || millis == 0 ? null : new Date(millis);
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException {
        // A null Date is written as SQL NULL, not as 0.
        if (null == value) {
            st.setNull(index, Types.BIGINT);
        } else {
            st.setLong(index, ((Date) value).getTime());
        }
    }

    @Override
    public Object deepCopy(Object value) {
        // Date is mutable, so Hibernate gets its own copies for the snapshot it compares in dirty
        // checking.
        return null == value ? null : new Date(((Date) value).getTime());
    }

    @Override
    public boolean isMutable() {
        return true;
    }

    @Override
    public Serializable disassemble(Object value) {
        // Date is Serializable, so the copy can be stored in the cache directly.
        return (Serializable) deepCopy(value);
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return deepCopy(cached);
    }

    @Override
    public Object replace(Object original, Object target, Object owner) {
        // On merge the target gets a copy of the detached value, not the same instance.
        return deepCopy(original);
    }
}
