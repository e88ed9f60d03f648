/*
 * Collects the parts of one HQL statement, namely select columns with their result names, joins,
 * conditions, group and sort clauses, bound parameters and page limits, and renders them on demand
 * through toHql and toCountHql. A select handler has an alias that qualifies bare field names,
 * while update and delete handlers have none and render only their head plus the where clause.
 * Conditions are joined with and, and each value given to a condition helper is bound under a
 * generated parameter name. The DAO reads the column names, parameters and page limits to run the
 * query and map its rows.
 */
package cn.com.synonor.base.dao.query;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.persistence.Column;

import org.springframework.data.domain.Sort;

/**
 * Builds an HQL select, update or delete over the entity class it is made for. Every value is
 * bound as a parameter.
 */
public class QueryHandler {

    /** The column word that stands for every persistent field of the entity. */
    public static final String ENTITY_COLUMNS = "entityHqlMapString";

    /**
     * Splits on the word as with whitespace around it, in any case, e.g. "count(id) AS total" into
     * "count(id)" and "total".
     */
    private static final Pattern AS = Pattern.compile("\\s+as\\s+", Pattern.CASE_INSENSITIVE);

    private final Class<?> clazz;

    private final String alias;

    /** The head of an update ("set ...") or "delete"; null for a select. */
    private final String modify;

    /**
     * Select expressions; names holds the result name at the same index, and both grow only
     * together through addColumn.
     */
    private final List<String> columns = new ArrayList<>();

    private final List<String> names = new ArrayList<>();

    private final List<String> joins = new ArrayList<>();

    private final List<String> conditions = new ArrayList<>();

    private final List<String> groups = new ArrayList<>();

    private final List<String> sorts = new ArrayList<>();

    /**
     * Explicit and generated parameters share this map, in insertion order; generated names are
     * taken from its current size.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    /**
     * Both stay null until setPageRows, which the DAO reads as unpaged.
     */
    private Integer firstResult;

    private Integer maxResults;

    /**
     * alias is null for update and delete, and modify is null for a select; the factory methods
     * below choose the combination.
     */
    private QueryHandler(String alias, Class<?> clazz, String modify) {
        this.alias = alias;
        this.clazz = clazz;
        this.modify = modify;
    }

    public static QueryHandler getInstanceClazzColumns(Class<?> clazz, String... columns) {
        return getInstanceClazzColumns("entity", clazz, columns);
    }

    /**
     * The columns given are added at once; with none, the whole entity is selected.
     */
    public static QueryHandler getInstanceClazzColumns(String alias, Class<?> clazz, String... columns) {
        return new QueryHandler(alias, clazz, null).addMapColumn(columns);
    }

    /**
     * set is the whole set clause; its values are bound with setParameter, and since there is no
     * alias, field names in conditions stay unqualified.
     */
    public static QueryHandler getInstanceUpdate(Class<?> clazz, String set) {
        return new QueryHandler(null, clazz, set);
    }

    public static QueryHandler getInstanceDelete(Class<?> clazz) {
        return new QueryHandler(null, clazz, "delete");
    }

    /**
     * Adds select columns: a path or expression, optionally named with "as".
     */
    public QueryHandler addMapColumn(String... columnList) {
        for (String column : columnList) {
            // The special word expands to one column per @Column field, each named by its field
            // name, from the class up through its superclasses.
            if (ENTITY_COLUMNS.equals(column)) {
                for (String field : persistentFields(clazz)) {
                    addColumn(alias + "." + field, field);
                }
                continue;
            }
            String[] parts = AS.split(column.trim());
            String expression = qualify(parts[0]);
            // Without as, the name is the text after the last dot, e.g. "entity.code" is named
            // "code"; with as, it is the last part of the split.
            String name = parts.length > 1 ? parts[parts.length - 1] : expression.substring(expression.lastIndexOf('.') + 1);
            addColumn(expression, name);
        }
        return this;
    }

    private void addColumn(String expression, String name) {
        columns.add(expression);
        names.add(name.trim());
    }

    public QueryHandler leftjoin(String join) {
        joins.add(join);
        return this;
    }

    public QueryHandler condition(String condition) {
        conditions.add(condition);
        return this;
    }

    public QueryHandler setParameter(String name, Object value) {
        parameters.put(name, value);
        return this;
    }

    /**
     * Binds the value, so field "code" with value "x" as the first parameter gives entity.code =
     * :p0.
     */
    public QueryHandler conditionEq(String field, Object value) {
        return condition(qualify(field) + " = :" + bind(value));
    }

    public QueryHandler conditionLike(String field, String value) {
        // The value is wrapped in % on both sides, so it matches anywhere in the field; any % or _
        // inside it still act as wildcards.
        return condition(qualify(field) + " like :" + bind("%" + value + "%"));
    }

    /**
     * Matches any of the values, given as an array or a collection; none matches nothing.
     */
    public QueryHandler conditionIn(String field, Object values) {
        // Null counts as empty; a value that is not a Collection is cast to Object[].
        Collection<?> list = null == values ? List.of()
                : values instanceof Collection ? (Collection<?>) values : Arrays.asList((Object[]) values);
        if (list.isEmpty()) {
            // An empty IN list is not valid HQL, so an always-false condition stands in for it.
            return condition("1 = 0");
        }
        return condition(qualify(field) + " in (:" + bind(list) + ")");
    }

    public QueryHandler groupBy(String field) {
        groups.add(qualify(field));
        return this;
    }

    public QueryHandler addSort(String field) {
        return addSort(field, Sort.Direction.ASC);
    }

    public QueryHandler addSort(String field, Sort.Direction direction) {
        sorts.add(qualify(field) + " " + direction.name());
        return this;
    }

    /**
     * This alias names any join alias rather than the handler's own, e.g. ("d", "sort", DESC)
     * gives d.sort DESC.
     */
    public QueryHandler addSort(String alias, String field, Sort.Direction direction) {
        return addSort(alias + "." + field, direction);
    }

    /**
     * Limits the rows to one page; pages count from 1.
     */
    public QueryHandler setPageRows(int page, int rows) {
        // Pages below 1 count as page 1; e.g. page 3 with 10 rows starts at row 20.
        this.firstResult = (Math.max(page, 1) - 1) * rows;
        this.maxResults = rows;
        return this;
    }

    private String bind(Object value) {
        // Gives names p0, p1 and so on from the map size at the time of binding.
        String name = "p" + parameters.size();
        parameters.put(name, value);
        return name;
    }

    /**
     * Puts the handler's alias before a bare field name of a select.
     */
    private String qualify(String field) {
        field = field.trim();
        // A null alias, a path with a dot, a function call or an expression with spaces is left as
        // it is, e.g. "code" becomes entity.code but "d.code" stays.
        if (null == alias || field.contains(".") || field.contains("(") || field.contains(" ")) {
            return field;
        }
        return alias + "." + field;
    }

    private String from() {
        // HQL names an entity by its unqualified class name by default, hence getSimpleName.
        StringBuilder hql = new StringBuilder(" from ").append(clazz.getSimpleName()).append(' ').append(alias);
        joins.forEach(join -> hql.append(' ').append(join));
        return hql.append(where()).toString();
    }

    private String where() {
        return conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
    }

    public String toHql() {
        if (null != modify) {
            // Update and delete ignore columns, joins, groups, sorts and page limits; only the
            // conditions follow the head.
            String head = "delete".equals(modify) ? "delete from " + clazz.getSimpleName()
                    : "update " + clazz.getSimpleName() + " " + modify;
            return head + where();
        }
        // With no columns the alias alone is selected, which yields whole entities.
        String select = columns.isEmpty() ? alias : String.join(", ", columns);
        StringBuilder hql = new StringBuilder("select ").append(select).append(from());
        if (!groups.isEmpty()) {
            hql.append(" group by ").append(String.join(", ", groups));
        }
        if (!sorts.isEmpty()) {
            hql.append(" order by ").append(String.join(", ", sorts));
        }
        return hql.toString();
    }

    public String toCountHql() {
        // Counts over the same from, joins and where but without group by or order by.
        return "select count(*)" + from();
    }

    /** The names of the selected columns; empty when the entity itself is selected. */
    public List<String> getColumnNames() {
        // The handler's own list is returned, not a copy.
        return names;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public Integer getFirstResult() {
        return firstResult;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    private static List<String> persistentFields(Class<?> clazz) {
        List<String> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    fields.add(field.getName());
                }
            }
        }
        return fields;
    }
}
