/*
 * Maps numeric result codes to named constants and back. Each constant holds one int, which the
 * private constructor stores and intValue returns. valueOfInt goes the other way through a switch
 * over literal codes. The codes sit in numeric bands: negatives, zero for SUCCESS, groups from
 * 1xxx up to 10xxx, and 99999 for TIME_OUT. Only some of the constants have a case in valueOfInt,
 * and any number without a case comes back as ERR. So a round trip through valueOfInt and intValue
 * keeps the number only for codes that have a case.
 */
package com.evlevio.smarthome.viewer.constant;

public enum ErrorEnum {

    /**
     * The negative codes (-1 to -16, -80, -83, -100 to -102 and -110) each have their own case in
     * valueOfInt, so each of these numbers decodes to the same constant it was declared with.
     */
    ERR(-1),
    ERR_PARAM(-2),
    ERR_NOMEM(-3),
    ERR_NOINIT(-4),
    ERR_NORES(-5),
    ERR_OVERFLOW(-6),
    ERR_MAGIC_N(-7),
    ERR_KEY_UNEXIST(-8),
    ERR_FILE_EXIST(-9),
    ERR_AUTHORITY(-10),
    ERR_CLOSE(-11),
    ERR_SUPPORT(-12),
    ERR_NOADDR(-13),
    ERR_FREQUENTLY(-14),
    ERR_TRYAGAIN(-15),
    ERR_FULL(-16),
    /**
     * The values jump from -16 to -80 and -83, so a number in the gap such as -50 has no constant;
     * valueOfInt turns it into ERR, whose intValue is -1.
     */
    ERR_NET(-80),
    ERR_TIMEOUT(-83),
    DES_CHANGE(-100),
    ERR_FILEEND(-101),           //录像定位超出时间范围
    ERR_FILEWAIT(-102),          //录像定位时间点不在录像时间段内
    ERR_EXIST(-110),

    /**
     * SUCCESS is the one constant with value 0, and valueOfInt(0) returns it, so a raw zero code
     * and SUCCESS can be compared interchangeably.
     */
    SUCCESS(0),                //成功

    /**
     * Every code from here down to CLOUD_FILE_EXPIRE (1157) has a case in valueOfInt; for example
     * valueOfInt(1149) returns SDCARD_NOT_EXIST.
     */
    CHARACTER(1001),                       //字符不能输入数字，符号应使用英文半角
    NO_WIFI_MODULE(1002),                  //操作wifi失败（无wifi模块）
    WIFI_IS_CLOSE(1003),                   // wifi未开启

    SIGN_NO_SVR_DISTRI(1101),              //暂无分配下发信令服务器
    FREQUENT_OPERATION(1103),              //操作太频繁，请稍候再试

    COMPANY_ID_INVALID(1111),              //公司ID不存在
    COMPANY_NO_PRIVILEGE(1112),            //公司无此权限
    APP_ID_INVALID(1113),                  //AppID不存在
    APP_ID_NO_PRIVILEGE(1114),             //AppID无此权限
    LICENSE_NOT_EXIST(1115),               //license验证未通过或未购买license
    LICENSE_EXPIRE(1116),                  //license服务已过期，请续费后尝试
    LICENSE_DISABLE(1117),                 //token未通过或被禁用
    APP_HAVE_NO_LICENSE_COUNT(1118),

    DEVICE_NO_THERE(1121),                 //您登录的设备不存在
    DEVICE_DISABLE(1122),                  //您登录的设备已禁用
    DEVICE_VERSION_DISABLE(1123),          //设备版本不支持，请完成设备升级

    DEVICE_SVR_CALL_FAILED(1131),          //设备服务调用失败

    DEVICE_NO_BUSI_CONFIG(1141),           //设备没有配置业务

    RESOLUTION_ABILITY_NOT_SUPPORT(1142),  //设备手机性能太低，不支持
    RESOLUTION_BUSI_NOT_SUPPORT(1143),     //当前模组不支持低带宽视频
    PTZ_IS_MAX(1144),                      //达到云台最大值
    EXIT_GROUP_ERR(1146),                  //设备未完成删除，请稍候重试
    SDCARD_FORMATTING_ERR(1148),           //表示sd卡还未格式化完成，需要稍等一会儿
    SDCARD_NOT_EXIST(1149),                //sd卡未插入
    SDCARD_WR_ERR(1150),                   //sd卡读写失败
    ADD_CHILD_DEVICE_TIMEOUT(1151),        //添加网关的子设备超时
    CHILD_DEVICE_EXIST(1152),              //网关下面已存在该子设备
    HUB_OPT_ERR(1153),                     //网关操作失败
    QUERY_RECORD_NO_PRIVILEGE(1154),       //查询录像功能没有操作权限（没有kp或者没有录制权限）
    CLOUD_SVR_CALL_FAILED(1155),           //设备sdk调用CloudSDK失败
    LOCAL_RECORD_NOT_EXIST(1156),          //录像不存在
    CLOUD_FILE_EXPIRE(1157),               //云文件没有权限或者文件已经过期

    /**
     * 1163 has no case in valueOfInt, so valueOfInt(1163) returns ERR; the number 1163 is
     * reachable only by calling intValue on this constant.
     */
    SVR_CANNOT_SEND_SMS_ERR(1163),         //服务器无法发送短信


    //---------user--------
    ACCOUNT_IS_EXIST(2001),
    /**
     * Declared between 2001 and 2003 but matched by its own case, so valueOfInt(2207) still
     * returns it; the declared values are not sorted, and ordinal() does not follow them.
     */
    VERIFICATION_CODE_NOT_EXIST(2207),     //验证码不存在
    REG_OTHER_ERR(2003),             //账号注册其他错误
    ACCOUNT_NOT_EXIST(2004),         //user表中账号不存在
    USER_ACCOUNT_PWD_ERR(2005),      //xxx账号密码错误
    VERIFY_OPENID_ERR(2006),         //验证openid密码失败
    ACCOUNT_FORBIDDEN(2007),         //账号已冻结
    UTOKEN_NOT_EXIST(2008),          //token不存在
    SMS_CODE_FREQUENT(2009),         //短信验证码频繁或今日超限
    USER_REJECT_INVITE(2010),        //被邀请人拒绝情况需给邀请人以通知
    GTOKEN_NOT_MATCH(2011),          //gtoken和utoken不匹配
    DEVICE_IS_IN_GROUP(2012),        //邀请设备加入trustGroup但设备已在group中
    USER_NO_PRIVILEGE(2013),
    /**
     * From here through REMOVE_DEVICE_ERR (2203) no case exists in valueOfInt; valueOfInt(2016)
     * returns ERR, not ACCOUNT_ALREADY_BIND.
     */
    ACCOUNT_TYPE_NOT_SUPPORT(2014),  //账号绑定或身份验证时类型不支持
    ACCOUNT_FORMAT_ERR(2015),        //账号格式错误（手机号错误或邮箱错误）
    ACCOUNT_ALREADY_BIND(2016),      //账号已被绑定
    ACCOUNT_BIND_ERR(2017),          //账号绑定时未按照格式传递json
    FILEID_NOT_EXIST(2018),     //文件ID不存在
    DEVICEID_NOT_EXIST(2019), //设备不存在

    ERR_4GCARDNO_NOT_EXIST(2020),   //设备4G状态查询手机号/ICCID号错误
    ERR_4GCARDNO_REPORT_ERR(2021), //设备4G状态上报ICCID错误

    APPID_NOTFOUND_TEMPLATE(2027),  //该APP无模板
    FILE_NOT_EXIST(2028),     //文件不存在
    SMS_SEND_FREQUENCY_LIMIT_ERR(2033),  //发送短信频率超限

    SHARE_DEVICE_ERR(2201),
    QRCODE_INVALID(2202),

    REMOVE_DEVICE_ERR(2203),


    //------devSession-------
    DEVICE_P2P_NOT_SUPPORT(3001),         //P2P模式暂不支持
    /**
     * The session codes 3001 through 3006, including DEVICE_P2P_NOT_SUPPORT just above, each have
     * a case in valueOfInt and decode to their own constants.
     */
    CONN_NOT_MATCH(3002),                 //talk conn已经关闭, 收到push msg时会收到这个错误
    MEDIA_MATCH_TIMEOUT(3003),            //媒体匹配超时
    MEDIA_CHANNEL_NOT_EXIST(3004),        //媒体通道不存在
    MEDIA_PLAY_UPPER_LIMIT(3005),         //观看人数已达上限
    MEDIA_INVALID(3006),                  //无效的媒体指令

    //------common error-------
    MALLOC_ERR(4001),
    /**
     * None of these numbers has a case in valueOfInt: the block from MALLOC_ERR (4001) through
     * COMBO_NOT_FOUND (4071), the 44xx and 46xx codes, the 50xx codes and the 80xx codes. For any
     * of them valueOfInt returns ERR, and the specific constant is reachable only by naming it in
     * code.
     */
    JSON_DECODE_ERR(4002),
    JSON_ENCODE_ERR(4003),

    API_PARAM_ERR(4004),
    METHOD_ERR(4005),
    ENCRYPT_ERR(4006),

    DECRYPT_ERR(4007),
    BUF_READ_ERR(4008),
    TLS_PEM_KEY_ERR(4009),
    AUTH_ATOKEN_ERR(4010),
    REDIS_PUB_ERR(4011),

    DB_CONNECT_ERR(4012),
    DB_INSERT_ERR(4013),
    DB_SELECT_ERR(4014),
    DB_UPDATE_ERR(4015),
    DB_DELETE_ERR(4016),
    DB_NO_RECORD_ERR(4017),
    DB_DUPLICATE_KEY(4018),


    NET_LISTEN_ERR(4019),

    CLOSED(4020),

    IDSVR_NOT_FOUND(4021),
    IDSTUNSVR_NOT_FOUND(4022),
    BUSISVR_NOT_FOUND(4023),
    MEDIASVR_NOT_FOUND(4024),
    LINKSVR_NOT_FOUND(4025),

    USERSVR_CALL_FAILED(4026),
    IDSVR_CALL_FAILED(4027),
    IDSTUN_CALL_FAILED(4028),
    PUSHSVR_NOT_FOUND(4029),
    GATEWAYSVR_CALL_FAILED(4030),
    COMPMNGSVR_CALL_FAILED(4031),
    PUBSUBSVR_NOT_FOUND(4032),
    SYSNOTICESVR_NOT_FOUND(4033),
    GATEWAYSVR_NOT_FOUND(4034),

    HTTPSVR_NOT_FOUND(4035),
    HTTPSVR_CALL_FAILED(4036),
    BUSISVR_CALL_FAILED(4037),
    ID_CALL_FAILED(4038),
    SIGN_CALL_FAILED(4039),
    LINK_CALL_FAILED(4040),
    LOGSVR_CALL_FAILED(4041),

    USERSVR_NOT_FOUND(4042),
    SYSNOTICESVR_CALL_FAILED(4043),
    PUBSUBSVR_CALL_FAILED(4044),
    DYNAMICMETHOD_CALL_FAILED(4045),
    PLAYLOAD_IS_FULL(4046),
    GRPCSVR_CALL_FAILED(4047),
    DEVICESVR_NOT_FOUND(4048),
    EVENTSVR_NOT_FOUND(4049),
    PICTURESVR_NOT_FOUND(4049),
    ZONE_NOT_FOUND(4050),
    NET_WRITE_BLOCK(4051),
    SOCKET_CLOSED(4052),
    SOCKET_READERR(4053),
    ID_PARSEERR(4054),
    NET_DNSPARSE_ERR(4055),

    NET_REQ_TIMEOUT(4056),
    SUBPUB_TOKEN_NOTEXIST(4057),
    SOCKET_ACCEPT_ERROR(4058),
    OPERATION_TOO_FREQUENT(4059),
    PARSE_IP_ERR(4060),                  //解析服务器地址失败
    GETSVRPUBKEY_ERR(4061),              //获取服务器公钥失败
    LINKNOTICESVR_NOT_FOUND(4062),       //无可用LINKNOTICESVR
    ENCRYPTTYPE_ERROR(4064),
    VIDEOSVR_NOT_FOUND(4065),

    EXCEPTIONSVR_NOT_FOUND(4066),
    LOGSVR_NOT_FOUND(4067),
    OPRECORDSVR_NOT_FOUND(4068),
    NATSTUNSVR_NOT_FOUND(4069),
    COMBO_CALL_FAILED(4070),
    COMBO_NOT_FOUND(4071),
    GROUPNOTHERE(4407),           //家庭不存在
    DEVICENOTINGROUP(4409),        //设备不在家庭中
    WAKEUP_DEVICEERR(4422),       // 唤醒设备失败
    DEVICEOFFLINE(4602),          //设备不在线
    /**
     * DEVICE_ISSLEEP (4610) and DEVICEISSLEEP (5021) are separate constants with different codes,
     * so a check against one does not match the other.
     */
    DEVICE_ISSLEEP(4610),         //设备正在升级
    HAVENOGROUPS(4612),           //用户没有家庭

    REG_AUTH_ERR(5001),             //校验00失败
    SIGN_ATOKEN_NOT_EXIST(5002),
    SIGN_MANAGE_NOMETHOD(5004),
    GENERALUTOKEN_ERR(5005),        //00获取U01失败
    UTOKEN_NOTAUTHED(5006),         //04sign校验U01不对或者过期
    USERNOTHERE(5007),

    USERISINGROUP(5011),     //邀请用户的时候警告
    ROLENOTEXIST(5013),
    CHILDGROUPNOTEXIST(5014),   //子家庭不存在
    ROLEISINUSE(5015),          //角色使用中
    GROUPISINGROUP(5016),
    USERNOTINGROUP(5017),
    GROUPNOTINGROUP(5019),
    DEVICEISSLEEP(5021),          //设备不在线，但是提示语会不一样(比如，设备正在升级)
    ID_MAXIDINDEX_GETERR(5024),


    APPNOTEXIST(5026),
    APPDISABLE(5027),

    APPAUTHTYPE_ERR(5031),
    APPISEXIST(5032),         //AppID已经存在
    ACCOUNTTYPENOTBIND(5034), //该类型账号未绑定
    APPAUTHTYPENOTSUPPORT(5036),  //该AppID不支持此验证方式
    DEVICE_NOT_AUTH(5038),
    UTOKEN_NOT_AUTH(5039),  //用户未授权
    DEVICE_FORBIDDEN(5040),
    UTOKEN_FORBIDDEN(5041),
    UTOKEN_CHECKERR(5042),
    SYSCOMMAND_FAIL(5043),
    PUSHTEMPLATENOTEXIST(5044),
    DEVICE_LIMIT_AUTH(5045), //子设备授权达到上限
    SIGN_SVRKEY_NOTEXIST(5046), //服务器公钥不存在
    SVRPUBKEY_NOTEXIST(5047), //应用公钥不存在
    FILETYPE_NOTEXIST(5048),//升级文件不存在

    SUBPUB_SUBJ_NOT_EXIST(8000), //订阅主体不存在
    SUBPUB_ID_TYPE_NOT_SUPPORT(8001),
    NOTICE_QUEUE_WRITE_ERR(8002), //队列写失败
    NOTICE_PROTO_NOT_SUPPORT(8003), //协议不支持, 发送短信或邮箱会判断国内外地址, 短信协议跳转至短信, 邮箱协议跳转至邮箱
    LANGUAGE_NOT_EXIST(8004),
    SUBPUB_PUBLISH_MSG_ERR(8005),//发布消息失败
    NOTICE_JUMP_NOTIE_SUPPORT(8006),  //重定向至其他服务器, 对于邮箱短信, 这是服务端判断如果是短信, 跳转到短信服务器, 如果是邮件, 跳转到邮件地址


    // ---------devSession signal --------
    SIGNAL_NOT_SUPPORT(9001),           // 信令不支持, 当用户使用特殊或者不支持的消息类型时, 服务器不会返回错误码
    /**
     * Together with SIGNAL_NOT_SUPPORT above, every code through DEVICE_LOGIN_FORBIDDEN (9031) has
     * a case in valueOfInt and decodes to its own constant.
     */
    SERVICE_TIMEOUT(9002),              // 没有响应
    SIGNAL_ALREADY_CACHE(9003),          // 信令已经缓存到消息队列（当消息类型为消息类时, 等对方上线，会收到该缓存消息. 当消息类型为命令类时, 这个错误码代表了点对点命令按照逻辑已经送达用户. 当app收到该返回类型时, 也不能保证被叫方收到信令. ）
    SIGNAL_DISCARD(9004),               // 服务器出现异常, 信令被丢弃
    CMD_NOT_SUPPORT(9010),     //不支持该命令类型

    DEVICE_REG_FORBIDDEN(9030),
    DEVICE_LOGIN_FORBIDDEN(9031),
    /**
     * Codes 10000 to 10002 are matched by valueOfInt as well.
     */
    QR_CREATE_FAIL(10000),
    CANT_SHARE_SELF(10001),
    DEVICE_NOT_REMOVE(10002),

    /**
     * 99999 is distinct from ERR_TIMEOUT (-83), SERVICE_TIMEOUT (9002) and NET_REQ_TIMEOUT (4056),
     * and valueOfInt(99999) returns this constant. The semicolon closes the constant list before
     * the members.
     */
    TIME_OUT(99999);

    /**
     * Holds the code from the constant's declaration; only the constructor writes it, and intValue
     * reads it.
     */
    private int value;

    /**
     * Runs once per constant when the enum initialises; no other instances can be created, so a
     * code outside this list can only be represented as ERR through valueOfInt.
     */
    private ErrorEnum(int value) {
        this.value = value;
    }

    /**
     * Lookup goes by explicit case labels rather than by scanning values(), so a newly added
     * constant stays undecodable until a matching case is added here.
     */
    static public ErrorEnum valueOfInt(int value) {
        switch (value) {
            case -1:
                return ERR;
            case -2:
                return ERR_PARAM;
            case -3:
                return ERR_NOMEM;
            // Case order inside the switch has no effect on the result, since every label is
            // distinct and returns at once.
            case 0:
                return SUCCESS;
            case -4:
                return ERR_NOINIT;
            case -5:
                return ERR_NORES;
            case -6:
                return ERR_OVERFLOW;
            case -7:
                return ERR_MAGIC_N;
            case -8:
                return ERR_KEY_UNEXIST;
            case -9:
                return ERR_FILE_EXIST;
            case -10:
                return ERR_AUTHORITY;
            case -11:
                return ERR_CLOSE;
            case -12:
                return ERR_SUPPORT;
            case -13:
                return ERR_NOADDR;
            case -14:
                return ERR_FREQUENTLY;
            case -15:
                return ERR_TRYAGAIN;
            case -16:
                return ERR_FULL;
            case -80:
                return ERR_NET;
            case -83:
                return ERR_TIMEOUT;

            case -100:
                return DES_CHANGE;
            case -101:
                return ERR_FILEEND;          //录像定位超出时间范围
            case -102:
                return ERR_FILEWAIT;         //录像定位时间点不在录像时间段内
            case -110:
                return ERR_EXIST;

            case 99999:
                return TIME_OUT;
            case 1001:
                return CHARACTER;
            case 1002:
                return NO_WIFI_MODULE;
            case 1003:
                return WIFI_IS_CLOSE;

            case 1101:
                return SIGN_NO_SVR_DISTRI;
            case 1103:
                return FREQUENT_OPERATION;
            case 1111:
                return COMPANY_ID_INVALID;
            case 1112:
                return COMPANY_NO_PRIVILEGE;
            case 1113:
                return APP_ID_INVALID;
            case 1114:
                return APP_ID_NO_PRIVILEGE;
            case 1115:
                return LICENSE_NOT_EXIST;
            case 1116:
                return LICENSE_EXPIRE;
            case 1117:
                return LICENSE_DISABLE;
            case 1118:
                return APP_HAVE_NO_LICENSE_COUNT;

            case 1121:
                return DEVICE_NO_THERE;
            case 1122:
                return DEVICE_DISABLE;
            case 1123:
                return DEVICE_VERSION_DISABLE;

            case 1131:
                return DEVICE_SVR_CALL_FAILED;

            case 1141:
                return DEVICE_NO_BUSI_CONFIG;
            case 1142:
                return RESOLUTION_ABILITY_NOT_SUPPORT;
            case 1143:
                return RESOLUTION_BUSI_NOT_SUPPORT;
            case 1144:
                return PTZ_IS_MAX;
            case 1146:
                return EXIT_GROUP_ERR;
            case 1148:
                return SDCARD_FORMATTING_ERR;
            case 1149:
                return SDCARD_NOT_EXIST;
            case 1150:
                return SDCARD_WR_ERR;
            case 1151:
                return ADD_CHILD_DEVICE_TIMEOUT;
            case 1152:
                return CHILD_DEVICE_EXIST;
            case 1153:
                return HUB_OPT_ERR;
            case 1154:
                return QUERY_RECORD_NO_PRIVILEGE;
            case 1155:
                return CLOUD_SVR_CALL_FAILED;
            case 1156:
                return LOCAL_RECORD_NOT_EXIST;
            case 1157:
                return CLOUD_FILE_EXPIRE;

            case 2001:
                return ACCOUNT_IS_EXIST;
            case 2003:
                return REG_OTHER_ERR;
            case 2004:
                return ACCOUNT_NOT_EXIST;
            case 2005:
                return USER_ACCOUNT_PWD_ERR;
            case 2207:
                return VERIFICATION_CODE_NOT_EXIST;
            case 2006:
                return VERIFY_OPENID_ERR;
            case 2007:
                return ACCOUNT_FORBIDDEN;
            case 2008:
                return UTOKEN_NOT_EXIST;
            case 2009:
                return SMS_CODE_FREQUENT;
            case 2010:
                return USER_REJECT_INVITE;
            case 2011:
                return GTOKEN_NOT_MATCH;
            case 2012:
                return DEVICE_IS_IN_GROUP;
            case 2013:
                return USER_NO_PRIVILEGE;

            case 3001:
                return DEVICE_P2P_NOT_SUPPORT;
            case 3002:
                return CONN_NOT_MATCH;
            case 3003:
                return MEDIA_MATCH_TIMEOUT;
            case 3004:
                return MEDIA_CHANNEL_NOT_EXIST;
            case 3005:
                return MEDIA_PLAY_UPPER_LIMIT;
            case 3006:
                return MEDIA_INVALID;


            case 9001:
                return SIGNAL_NOT_SUPPORT;
            case 9002:
                return SERVICE_TIMEOUT;

            case 9003:
                return SIGNAL_ALREADY_CACHE;
            case 9004:
                return SIGNAL_DISCARD;

            case 9010:
                return CMD_NOT_SUPPORT;
            case 9030:
                return DEVICE_REG_FORBIDDEN;
            case 9031:
                return DEVICE_LOGIN_FORBIDDEN;

            case 10000:
                return QR_CREATE_FAIL;
            case 10001:
                return CANT_SHARE_SELF;
            case 10002:
                return DEVICE_NOT_REMOVE;
            // Unknown codes and -1 both land on ERR, so the result cannot show which one was
            // passed; valueOfInt(4012) and valueOfInt(-1) both give ERR.
            default:
                return ERR;
        }
    }

    /**
     * Returns the declared number, for example -83 for ERR_TIMEOUT. For an ERR produced from an
     * unknown code it returns -1, not the input that was decoded.
     */
    public int intValue() {
        return value;
    }
}
