// Stand-in for cn.com.melrevik.tsm.business.exception.BusinessException (the partner's
// transit-card TSM SDK): a failed business call and its error.
package cn.com.melrevik.tsm.business.exception;

import cn.com.melrevik.FM_Exception;

public class BusinessException extends FM_Exception {
    private static final long serialVersionUID = 1L;
    private final ErrorMessage errorMsg;

    public BusinessException(String msg) {
        this(msg, null);
    }

    public BusinessException(String msg, ErrorMessage errorMsg) {
        super(msg);
        this.errorMsg = errorMsg;
    }

    public ErrorMessage getErrorMsg() {
        return errorMsg;
    }

    public enum ErrorMessage {
        app_issuer_fail,
        local_app_query_server_fail,
        local_business_apdu_handler_busying,
        local_business_apdu_handler_null,
        local_business_cancel,
        local_business_init_fail,
        local_business_no_card_app_type,
        local_business_para_error,
        local_communication_invalid_response,
        local_message_apdu_execute_exception,
        local_message_command_data_invaild,
        local_message_load_config_fail,
        local_message_message_handle_exception,
        local_message_platform_business_handle_fail;

        public String getId() {
            return name();
        }

        /** The error named by a platform code, or null when the code names none. */
        public static ErrorMessage instance(String id) {
            for (ErrorMessage m : values()) {
                if (m.name().equals(id)) {
                    return m;
                }
            }
            return null;
        }
    }
}
