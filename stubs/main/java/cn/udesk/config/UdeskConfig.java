// Stand-in for the Udesk customer-service SDK's settings (not served here).
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {
    public final HashMap<String, String> userInfo = new HashMap<>();
    public final HashMap<String, String> textFields = new HashMap<>();

    public static class Builder {
        private final UdeskConfig config = new UdeskConfig();

        public Builder setDefualtUserInfo(Map<String, String> info) {
            config.userInfo.putAll(info);
            return this;
        }

        public Builder setUpdateDefualtUserInfo(Map<String, String> info) {
            return setDefualtUserInfo(info);
        }

        public Builder setDefinedUserTextField(Map<String, String> fields) {
            config.textFields.putAll(fields);
            return this;
        }

        public Builder setUpdatedefinedUserTextField(Map<String, String> fields) {
            return setDefinedUserTextField(fields);
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
