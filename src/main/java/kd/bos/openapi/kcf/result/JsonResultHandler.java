/*
 * Serializes a result to JSON, records it as the context's output parameter and writes it as
 * application/json. When the context's result reports success, the JSON length is checked against
 * the parameter length limit. If that check throws an OpenApiException, the written body becomes a
 * failed OpenApiResult with the exception's code and message.
 */
package kd.bos.openapi.kcf.result;

import javax.servlet.http.HttpServletResponse;

import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.result.OpenApiResult;
import kd.bos.openapi.common.util.OpenJsonUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.kcf.context.OpenApiContext;
import kd.bos.openapi.kcf.context.ParameterHelper;
import kd.bos.openapi.kcf.utils.ApiStreamUtil;

public class JsonResultHandler implements ResultHandler {
    @Override
    public void handleResult(Object resultData) {
        HttpServletResponse resp = OpenApiContext.getResponse();
        handleResult(resultData, resp);
    }

    @Override
    public void handleResult(Object resultData, HttpServletResponse resp) {
        // 将结果序列化为JSON
        String json = OpenJsonUtil.toJson(resultData);
        // Recorded before the length check, so the output parameter keeps the original JSON even
        // when the body is replaced.
        OpenApiContext.setOutputParameter(json);
        //若执行成功，验证接口响应json长度，超出限制时直接返回异常提示
        boolean isStatus = OpenApiContext.getResult().isStatus();
        if (isStatus) {
            // An empty or null JSON string counts as length 0.
            int length = StringUtil.isEmpty(json) ? 0 : json.length();
            try {
                ParameterHelper.validateParameterLength(length, false);
            }catch (OpenApiException ex){
                OpenApiResult result = new OpenApiResult(false, ex.getCode(), ex.getMessage(), null);
                json=OpenJsonUtil.toJson(result);
            }
        }
        ApiStreamUtil.writeData(json, resp, "application/json");
    }
}
