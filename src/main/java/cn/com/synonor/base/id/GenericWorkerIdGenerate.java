package cn.com.synonor.base.id;

/**
 * Hands out the snowflake worker id of this process; called once at start-up.
 */
public interface GenericWorkerIdGenerate {

    int generateWorkerId();
}
