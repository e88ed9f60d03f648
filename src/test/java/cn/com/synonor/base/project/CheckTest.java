/*
 * Calls the check endpoint without a token and expects success with a positive data id, which the
 * test name ties to the worker-id dictionary row.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class CheckTest extends WebTestBase {

    @Test
    void checkAnswersTheWorkerIdDictionaryRow() throws Exception {
        JsonNode result = call(get("/admin/ignoreUrl/check"));
        ok(result);
        assertTrue(result.at("/data/id").asLong() > 0);
    }
}
