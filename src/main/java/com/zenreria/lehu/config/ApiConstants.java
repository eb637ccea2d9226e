/*
 * Gathers the client's fixed request text in one place: a table of user-facing error messages, the
 * server base address, and the path and query fragments for each server action. Everything here is
 * built once during class initialization. The server address comes from the lehu.server system
 * property as read at that moment, with a default when the property is absent, and every URL
 * string derived from it is fixed from then on. The error table is a public array whose final
 * modifier fixes only the reference, so any code can still assign its elements.
 */
package com.zenreria.lehu.config;

/**
 * Several fields are public and non-final (baseUrl, apiUrl, m3Url, rateUrl, helpUrl), so any code
 * can replace them at run time. Strings derived from them are never recomputed when that happens.
 */
public final class ApiConstants {

    // Error message prefixes
    private static final String ERROR_CODE_PREFIX = "\uFF08\u9519\u8BEF\u4EE3\u7801\uFF1A";

    // Request error text
    public static final String requestErrorText = "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + "(\u9519\u8BEF\u7F16\u7801:CP068)";

    // Error messages
    public static final String[] errorMessages = {
            "\u60A8\u8F93\u5165\u7684\u624B\u673A\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E\uFF0C\u8BF7\u91CD\u8BD5",
            "\u60A8\u8F93\u5165\u7684\u5BC6\u7801\u4E0D\u6B63\u786E\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165",
            "\u60A8\u8F93\u5165\u7684\u624B\u673A\u53F7\u7801\u683C\u5F0F\u4E0D\u6B63\u786E\uFF0C\u8BF7\u91CD\u8BD5",
            "SIM\u5361\u7684IMSI\u7801\u4E0D\u6B63\u786E\uFF0C\u8BF7\u91CD\u8BD5",
            "\u624B\u673A\u53F7\u7801\u5DF2\u5B58\u5728\uFF0C\u4F46SIM\u5361\u7684IMSI\u7801\u4E0D\u4E00\u81F4\uFF0C\u8BF7\u91CD\u8BD5",
            "SIM\u5361\u7684IMSI\u7801\u5DF2\u5B58\u5728\uFF0C\u4F46\u624B\u673A\u53F7\u7801\u4E0D\u4E00\u81F4\uFF0C\u8BF7\u91CD\u8BD5",
            "\u60A8\u8FD8\u672A\u6CE8\u518C\u4E50\u547C\uFF0C\u5FEB\u53BB\u6CE8\u518C\u5427",
            "\u60A8\u7684\u8D26\u6237\u5DF2\u88AB\u505C\u7528\uFF0C\u8BF7\u8054\u7CFB\u5BA2\u670D\u4EBA\u5458\u6FC0\u6D3B\u540E\u518D\u91CD\u65B0\u4F7F\u7528",
            "\u60A8\u7684\u8D26\u6237\u4F59\u989D\u4E0D\u8DB3\uFF0C\u4E3A\u907F\u514D\u803D\u8BEF\u60A8\u7684\u901A\u8BDD\uFF0C\u8BF7\u53CA\u65F6\u5145\u503C",
            "\u5F53\u524D\u670D\u52A1\u5668\u5FD9\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "0006\uFF09",
            "\u5F53\u524D\u670D\u52A1\u5668\u5FD9\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u60A8\u5F53\u524D\u4F7F\u7528\u7684\u8F6F\u4EF6\u7248\u672C\u592A\u4F4E\uFF0C\u8BF7\u5347\u7EA7\u5230\u6700\u65B0\u7248\u672C\u540E\u518D\u4F7F\u7528",
            "\u670D\u52A1\u5668\u5FD9\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "0007\uFF09",
            "\u60A8\u8F93\u5165\u7684\u5145\u503C\u5361\u5E8F\u5217\u53F7\u6216\u5BC6\u7801\u4E0D\u6B63\u786E\uFF0C\u8BF7\u91CD\u8BD5",
            "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "0008\uFF09",
            "\u8BE5\u53F7\u7801\u5DF2\u6CE8\u518C\u6216\u88AB\u7ED1\u5B9A\uFF0C\u5982\u88AB\u7ED1\u5B9A\u8BF7\u5148\u53D6\u6D88\u7ED1\u5B9A\uFF01\u5982\u672A\u80FD\u6CE8\u518C\u8BF7\u8054\u7CFB\u5BA2\u670D\uFF1A000-00000000",
            "\u8BE5URL\u5730\u5740\u4E0D\u6B63\u786E",
            "\u8BE5\u7528\u6237\u5DF2\u7ECF\u88AB\u60A8\u9080\u8BF7\u8FC7",
            "\u8BE5\u9A8C\u8BC1\u7801\u5DF2\u7ECF\u8FC7\u671F\u6216\u8F93\u5165\u7684\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E",
            "\u8BE5\u4E0B\u8F7D\u7684\u6587\u4EF6\u4E0D\u5B58\u5728",
            "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "0009\uFF09",
            "", "", "", "",
            "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "00010\uFF09",
            "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "0011\uFF09",
            "\u62B1\u6B49\uFF0C\u5145\u503C\u8BA2\u5355\u63D0\u4EA4\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u5F53\u524D\u670D\u52A1\u5668\u5FD9\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u8BF7\u91CD\u65B0\u8F93\u5165\u88AB\u53EB\u53F7\u7801",
            "\u62B1\u6B49\uFF0C\u8D26\u6237\u5145\u503C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u8BF7\u68C0\u67E5\u60A8\u8F93\u5165\u7684\u624B\u673A\u53F7\u7801\u662F\u5426\u6709\u8BEF",
            "\u77ED\u4FE1\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A",
            "\u65B0\u7684\u63A5\u542C\u53F7\u7801\u5DF2\u7ECF\u88AB\u8BBE\u7F6E\u8FC7\u6216\u662F\u4E50\u547C\u4F1A\u5458\uFF0C\u4E0D\u80FD\u518D\u6B21\u8BBE\u7F6E\uFF0C\u8BF7\u8F93\u5165\u5176\u4ED6\u53F7\u7801\u6216\u5148\u53D6\u6D88\u3002",
            "\u62B1\u6B49\uFF0C\u65E0\u6CD5\u7ED1\u5B9A\u7535\u8BDD\u5361\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u60A8\u8F93\u5165\u7684\u597D\u53CB\u624B\u673A\u53F7\u7801\u4E0D\u6B63\u786E",
            "\u60A8\u4E0D\u80FD\u9080\u8BF7\u672C\u673A\u53F7",
            "\u60A8\u8F93\u5165\u7684\u4E50\u547C\u5145\u503C\u5361\u4E0D\u5B58\u5728",
            "\u4E50\u547C\u5145\u503C\u5361\u5145\u503C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u4E50\u547C\u5145\u503C\u5361\u6FC0\u6D3B\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u60A8\u8F93\u5165\u7684\u4E50\u547C\u5145\u503C\u5361\u5DF2\u88AB\u6FC0\u6D3B\u8FC7",
            "\u60A8\u83B7\u53D6\u77ED\u4FE1\u9A8C\u8BC1\u7801\u8FC7\u4E8E\u9891\u7E41",
            "\u4E00\u952E\u6CE8\u518C\u5931\u8D25\uFF0C\u8BF7\u624B\u52A8\u6CE8\u518C",
            "\u60A8\u64CD\u4F5C\u8FC7\u4E8E\u9891\u7E41\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5 ",
            "\u60A8\u7684\u53F7\u7801\u5DF2\u88AB\u7ED1\u5B9A\u8FC7",
            "\u7CFB\u7EDF\u6682\u4E0D\u652F\u6301\u6B64\u7C7B\u578B\u7684\u5361\u5145\u503C",
            "\u5907\u4EFD\u901A\u8BAF\u5F55\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "\u6062\u590D\u901A\u8BAF\u5F55\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5",
            "",
            "\u60A8\u64CD\u4F5C\u8FC7\u4E8E\u9891\u7E41\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5",
            "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5" + ERROR_CODE_PREFIX + "0008\uFF09"
    };

    // Base URLs
    public static String baseUrl = System.getProperty("lehu.server", "http://api.voicecall.example");
    public static String apiUrl = baseUrl + "/m2/";
    public static String m3Url = baseUrl + "/m3/";

    // URL path segments
    private static String queryPrefix = "?r=Android/";
    /**
     * Unlike the action paths below, this string is not built on queryPrefix and starts with
     * /wap/. The trailing & lets key=value pairs be appended directly, so rateUrl + "a=1" yields
     * /wap/?r=Client/Rate&a=1.
     */
    public static String rateUrl = "/wap/?r=Client/Rate&";
    private static String payPath = "/wap/?r=Client/Pay&";
    /**
     * Follows the same /wap/?r=Client/...& form as rateUrl, so parameters are appended to it the
     * same way.
     */
    public static String helpUrl = "/wap/?r=Client/Help&";

    // API action paths
    public static final String activePasswdApi = queryPrefix + "ActivePasswd";
    /**
     * Each action path is queryPrefix followed by an action name, so this one is ?r=Android/Login.
     * Because queryPrefix is not final, these fields are not compile-time constants. They are
     * computed when this class initializes rather than inlined into callers, and queryPrefix must
     * stay declared above them.
     */
    public static final String loginApi = queryPrefix + "Login";
    public static final String upAddressBookApi = queryPrefix + "UpAddresBook";
    public static final String userInviteApi = queryPrefix + "UserInvite";
    public static final String userCallApi = queryPrefix + "UserCall";
    public static final String suggestApi = queryPrefix + "Suggest";
    public static final String activityApi = queryPrefix + "Activity";
    public static final String newAccountInfoApi = queryPrefix + "NewAccountInfo";

    public static final String userOpenApi = queryPrefix + "UserOpen";
    public static final String softVersionApi = queryPrefix + "SoftVersion";
    public static final String paySuiteApi = queryPrefix + "PaySuite";
    public static final String suiteInfoApi = queryPrefix + "SuiteInfo";

    public static final String verificationApi = queryPrefix + "Verification";
    public static final String findPwdApi = queryPrefix + "FindPwd";
    public static final String updatePwdApi = queryPrefix + "UpdatePwd";
    public static final String getPushApi = queryPrefix + "GetPush";
    public static final String checkCodeApi = queryPrefix + "CheckCode";

    /**
     * The binding actions share the same prefix, giving ?r=Android/BandInfo, ?r=Android/BandPhone
     * and ?r=Android/CancelBand.
     */
    public static final String bandInfoApi = queryPrefix + "BandInfo";
    public static final String bandPhoneApi = queryPrefix + "BandPhone";
    public static final String cancelBandApi = queryPrefix + "CancelBand";
    public static final String autoRegApi = queryPrefix + "AutoReg";
    public static final String getClientSmsApi = queryPrefix + "GetClientSms";

    private static String descAddressBookApi = queryPrefix + "DescAddresBook";
    public static final String backAddressBookApi = queryPrefix + "BackAddresBook";
    public static final String supperFeeApi = queryPrefix + "SupperFee";

    // Debug APIs
    public static final String isDebugPermitApi = queryPrefix + "IsDebugPermit";
    /**
     * Built like the other action paths, giving ?r=Android/DebugInfo next to
     * ?r=Android/IsDebugPermit above it.
     */
    public static final String debugInfoApi = queryPrefix + "DebugInfo";

    // Ad/Share APIs
    public static final String getIndexAdApi = queryPrefix + "GetIndexAd";
    /**
     * Follows the same prefix-plus-name form, giving ?r=Android/ShareSucc and then
     * ?r=Android/ShareContent.
     */
    public static final String shareSuccApi = queryPrefix + "ShareSucc";
    public static final String shareContentApi = queryPrefix + "ShareContent";

    /**
     * The action text is copied verbatim into the path, so this yields ?r=Android/showPhone,
     * keeping its lowercase s.
     */
    public static final String showPhoneApi = queryPrefix + "showPhone";
    public static final String isOpenShowPhoneApi = queryPrefix + "IsOpenShowPhone";
    public static final String buyShowPhoneApi = queryPrefix + "BuyShowPhone";
    public static final String getShowSuitesApi = queryPrefix + "GetShowSuites";
    /**
     * New action paths belong below queryPrefix in the same prefix-plus-name form; this one gives
     * ?r=Android/RemindMsg.
     */
    public static final String remindMsgApi = queryPrefix + "RemindMsg";
}
