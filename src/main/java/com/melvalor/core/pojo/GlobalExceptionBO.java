/*
 * Builds an alert record from a thrown exception, from an explicit code and message, or from a
 * business monitoring request, and renders it as robot message text. Each capturing constructor
 * stamps the current time and the MDC trace id, then keeps only stack frames whose class name
 * starts with one of the routing strategy's included packages, dropping generated frames and
 * com.melvalor frames. The first kept frame becomes classPath, and all kept frames joined with
 * CRLF become traceInfo. The capturing constructors never fill scene, serverName, ip, active,
 * groupUrl or consumingTime, so callers set them before calling createText or toString. createText
 * picks a short business layout, the raw message or a detailed developer layout from the scene
 * string.
 */
package com.melvalor.core.pojo;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.melvalor.core.anno.Msg;
import com.melvalor.core.constants.SConstants;
import com.melvalor.core.constants.MelvaLorTitleEnum;
import com.melvalor.core.constants.Scene;
import com.melvalor.core.constants.SendChannel;
import com.melvalor.strategy.RoutingStrategy;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.MDC;

/**
 * 业务异常信息类
 *
 */
public class GlobalExceptionBO {

    /**
     * 接口耗时
     */
    @Msg(msg = "接口耗时")
    private String consumingTime;

    /**
     * 调用者方法
     */
    private Method callerMethod;

    /**
     * 调用者类
     */
    private Class<?> callerClass;

    /**
     * 请求路径
     */
    @Msg(msg = "uri 接口地址")
    private String uri;

    /**
     * 飞书群webhook
     */
    @Msg(msg = "飞书群webhook")
    private String groupUrl;

    /**
     * 场景
     */
    @Msg(msg = "场景 业务人员/开发人员")
    private String scene;

    /**
     * 请求IP
     */
    @Msg(msg = "请求IP")
    private String ip;

    /**
     * 请求参数
     */
    @Msg(msg = "请求参数")
    private String reqData;

    /**
     * 错误码
     */
    @Msg(msg = "响应编码")
    private Integer code;

    /**
     * 异常时间
     */
    @Msg(msg = "异常时间")
    private String expDateTime;

    /**
     * 类路径
     */
    @Msg(msg = "类路径")
    private String classPath;

    /**
     * 异常信息
     */
    @Msg(msg = "异常信息")
    private String exceptionMessage;

    /**
     * 异常追踪信息
     */
    @Msg(msg = "异常追踪信息")
    private String traceInfo;

    /**
     * 链路ID
     */
    @Msg(msg = "链路ID")
    private String traceId;

    /**
     * 项目名称
     */
    @Msg(msg = "项目名称")
    private String serverName;

    /**
     * 环境
     */
    @Msg(msg = "环境")
    private String active;

    /**
     * 标题 功能名称
     */
    @Msg(msg = "功能名称")
    private String title;

    /**
     * 监控类型
     */
    @Msg(msg = "监控业务类型")
    private String monitorType;

    /**
     * 是否@所有人  @all
     */
    @Msg(msg = "是否@所有人 @all")
    private Integer atAll = SConstants.NO;

    /**
     * 推送媒介 1:飞书(默认) 2:钉钉 3:邮件
     */
    @Msg(msg = "推送媒介 1:飞书(默认) 2:钉钉 3:邮件")
    private String sendChannel = SendChannel.FEISHU;


    /**
     * Copies code, title and monitor type from the framework exception; the Exception and
     * Throwable constructors leave these three fields null.
     */
    public GlobalExceptionBO(MelvaLorException pe, RoutingStrategy routingStrategy) {
        this.code = pe.getCode();
        this.exceptionMessage = pe.getMessage();
        this.title = pe.getTitle();
        this.monitorType = pe.getType();
        // Hutool's DateUtil.now() formats the local time as "yyyy-MM-dd HH:mm:ss", so expDateTime
        // is a string with one-second precision.
        this.expDateTime = DateUtil.now();
        // MDC.get returns null when no trace id was put on the current thread, and createText then
        // prints "null".
        this.traceId = MDC.get(SConstants.TRACE_ID);
        // Only the exception's own frames are read; frames of its cause chain are never walked.
        List<StackTraceElement> st = stackTraceList(pe, routingStrategy);
        List<String> traceInfo = new LinkedList<>();
        //设置异常的第一个栈为class_path
        if (CollUtil.isNotEmpty(st)) {
            // For two kept frames "a.B.m(B.java:10)" and "a.C.n(C.java:20)", traceInfo becomes
            // "a.B.m(B.java:10)\r\na.C.n(C.java:20)" and classPath becomes the first. If no frame
            // passes the filter, both fields stay null.
            st.forEach(v -> traceInfo.add(v.toString()));
            this.traceInfo = String.join("\r\n", traceInfo);
            this.classPath = st.get(0).toString();
        }
    }

    /**
     * Uses getMessage, which can be null for an exception built without a message. A call whose
     * argument has static type Exception binds here rather than to the Throwable overload.
     */
    public GlobalExceptionBO(Exception e, RoutingStrategy routingStrategy) {
        this.exceptionMessage = e.getMessage();
        this.expDateTime = DateUtil.now();
        this.traceId = MDC.get(SConstants.TRACE_ID);
        List<StackTraceElement> st = stackTraceList(e, routingStrategy);
        List<String> traceInfo = new LinkedList<>();
        //设置异常的第一个栈为class_path
        if (CollUtil.isNotEmpty(st)) {
            st.forEach(v -> traceInfo.add(v.toString()));
            this.traceInfo = String.join("\r\n", traceInfo);
            this.classPath = st.get(0).toString();
        }
    }

    /**
     * Uses toString instead of getMessage, so the class name is kept: for example
     * "java.lang.IllegalStateException: bad state", or only the class name when there is no
     * message.
     */
    public GlobalExceptionBO(Throwable e, RoutingStrategy routingStrategy) {
        this.exceptionMessage = e.toString();
        this.expDateTime = DateUtil.now();
        this.traceId = MDC.get(SConstants.TRACE_ID);
        List<StackTraceElement> st = stackTraceList(e, routingStrategy);
        List<String> traceInfo = new LinkedList<>();
        //设置异常的第一个栈为class_path
        if (CollUtil.isNotEmpty(st)) {
            st.forEach(v -> traceInfo.add(v.toString()));
            this.traceInfo = String.join("\r\n", traceInfo);
            this.classPath = st.get(0).toString();
        }
    }

    /**
     * Records an error without a throwable or routing strategy. The location is the direct caller
     * of this constructor, whatever its package, because no package filter is applied.
     */
    public GlobalExceptionBO(Integer code, String msg, String reqData) {
        Thread thread = Thread.currentThread();
        StackTraceElement[] st = thread.getStackTrace();
        // Element 0 of Thread.getStackTrace() is getStackTrace itself and element 1 is this
        // constructor, so element 2 is the frame that called it. classPath, callerClass and
        // callerMethod all describe that caller.
        StackTraceElement ste = st[2];
        this.code = code;
        this.exceptionMessage = msg;
        this.expDateTime = DateUtil.now();
        this.traceId = MDC.get(SConstants.TRACE_ID);
        this.reqData = reqData;
        this.classPath = ste.getClassName() + "#" +
                ste.getMethodName() + ":" + ste.getLineNumber();
        // traceInfo holds only this single location, not a multi-line trace.
        this.traceInfo = this.classPath;
        // callerClass must be assigned before getCallerMethod runs, because getCallerMethod reads
        // this.callerClass and returns null while it is unset.
        this.callerClass = getCallerClass(ste.getClassName(), thread);
        this.callerMethod = getCallerMethod(ste.getMethodName());
    }

    /**
     * 根据业务监控请求构造，使用当前线程的调用栈
     */
    public GlobalExceptionBO(Exp req, RoutingStrategy routingStrategy) {
        // Title, code and monitor type all come from the request's title enum, so that enum must
        // be non-null or getTitle throws NullPointerException.
        MelvaLorTitleEnum titleEnum = req.getTitleEnum();
        // This array starts with Thread.getStackTrace and this constructor. The com.melvalor
        // exclusion drops the constructor frame, and java.lang.Thread is dropped unless an
        // included prefix covers it. Element 0 of the filtered list is therefore the nearest
        // caller frame inside an included package.
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // These two assignments replace the field defaults with the request's values even when the
        // request holds null. A null atAll then never triggers the at-all tag.
        this.sendChannel = req.getSendChannel();
        this.atAll = req.getAtAll();
        this.title = titleEnum.getTitle();
        this.uri = req.getUri();
        this.code = titleEnum.getCode();
        this.monitorType = titleEnum.getType();
        this.exceptionMessage = req.getMsg();
        this.expDateTime = DateUtil.now();
        this.traceId = MDC.get(SConstants.TRACE_ID);
        this.reqData = req.getReqData();
        List<StackTraceElement> stackTraceList = Arrays.asList(st);
        // Returns a new filtered list and leaves the Arrays.asList view untouched.
        List<StackTraceElement> stackTraceElementList = addStackTrace(stackTraceList, routingStrategy.getIncludedTracePackage());
        List<String> traceInfo = new LinkedList<>();
        //设置异常的第一个栈为class_path
        if (CollUtil.isNotEmpty(stackTraceElementList)) {
            stackTraceElementList.forEach(v -> traceInfo.add(v.toString()));
            this.traceInfo = String.join("\r\n", traceInfo);
            this.classPath = stackTraceElementList.get(0).toString();
        }
    }

    /**
     * Resolves the caller's class name through the thread's context class loader. A class that
     * loader cannot find gives null, and callerMethod then also ends up null.
     */
    private Class<?> getCallerClass(String name, Thread t) {
        ClassLoader contextClassLoader = t.getContextClassLoader();
        try {
            return contextClassLoader.loadClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the first declared method whose name matches. Parameters are not compared, so with
     * overloads the result depends on getDeclaredMethods order, which the JDK does not specify.
     * Inherited methods are not searched.
     */
    private Method getCallerMethod(String name) {
        if (this.callerClass == null) {
            return null;
        }
        Method[] methods = this.callerClass.getDeclaredMethods();
        for (Method method : methods) {
            if (name.equals(method.getName())) {
                return method;
            }
        }
        return null;
    }

    /**
     * Gathers the filtered frames of one throwable into a fresh list. An empty included-package
     * set yields an empty list.
     */
    private List<StackTraceElement> stackTraceList(Throwable e, RoutingStrategy routingStrategy) {
        List<StackTraceElement> st = new LinkedList<>();
        Set<String> includedTracePackage = routingStrategy.getIncludedTracePackage();
        addStackTrace(st, e, includedTracePackage);
        return st;
    }

    /**
     * 机器人内容
     * 也可以重写这个方法
     */
    public String createText() {
        // A null scene fails both equalsIgnoreCase checks and falls through to the detailed
        // developer layout.
        StringBuilder sb = new StringBuilder();
        if (Scene.BUSINESS.toString().equalsIgnoreCase(this.scene)) {
            sb.append("监控类型：").append(this.monitorType).append("\r\n");
            sb.append("监控业务名称：").append(this.title).append("\r\n");
            sb.append("描述：").append(this.exceptionMessage).append("\r\n");
            sb.append("触发时间：").append(this.expDateTime).append("\r\n");
            sb.append("服务名称：").append(this.serverName).append("\r\n");
            sb.append("链路id：").append(this.traceId).append("\r\n");
            // The at-all tag is added only when atAll equals SConstants.YES; null or NO adds
            // nothing.
            if (SConstants.YES.equals(this.atAll)) {
                sb.append("<at user_id=\"all\"></at>").append("\r\n");
            }
        } else {
            // The raw message is returned unformatted, without server name or at-all tag, and can
            // be null.
            if (Scene.ORIGIN_MSG.toString().equalsIgnoreCase(scene)) {
                return this.exceptionMessage;
            }
            // StringBuilder.append writes "null" for any field that was never set, such as ip or
            // consumingTime after an exception constructor.
            sb.append("服务名称：").append(this.serverName).append("\r\n");
            sb.append("请求地址：").append(this.uri).append("\r\n");
            // Prints monitor type and title separated by "|", for example "typeA|Order sync".
            sb.append("接口描述：").append(this.monitorType).append("|").append(this.title).append("\r\n");
            sb.append("异常信息：").append(this.exceptionMessage).append("\r\n");
            sb.append("异常追踪：").append(this.traceInfo).append("\r\n");
            sb.append("错误码：").append(this.code).append("\r\n");
            sb.append("异常定位：").append(this.classPath).append("\r\n");
            sb.append("链路id：").append(this.traceId).append("\r\n");
            sb.append("异常时间：").append(this.expDateTime).append("\r\n");
            sb.append("接口耗时：").append(this.consumingTime).append("\r\n");
            sb.append("请求IP：").append(this.ip).append("\r\n");
            sb.append("active：").append(this.active).append("\r\n");
            sb.append("请求参数：").append(this.reqData).append("\r\n");
            if (SConstants.YES.equals(this.atAll)) {
                sb.append("<at user_id=\"all\"></at>").append("\r\n");
            }
        }

        return sb.toString();
    }

    /**
     * 构建异常栈-
     * 重复的栈元素会被去重
     */
    private void addStackTrace(List<StackTraceElement> st2,
                               Throwable e,
                               Set<String> includeTrace) {
        // The list passed in by stackTraceList is always fresh, so inserting at index 0 keeps the
        // throwable's order, with the throw site first. distinct() drops only frames equal in
        // class, method, file and line.
        st2.addAll(0, Arrays.stream(e.getStackTrace()).filter(x -> include(includeTrace, x))
                //过滤生成的代码及本框架自身的栈
                .filter(x -> !"<generated>".equals(x.getFileName()) && !x.getClassName().startsWith("com.melvalor"))
                .distinct().collect(Collectors.toList()));
    }

    /**
     * 构建异常栈-
     * 重复的栈元素会被去重
     */
    private List<StackTraceElement> addStackTrace(List<StackTraceElement> st2,
                                                  Set<String> includeTrace) {
        // Returns a new list and leaves st2 unchanged. A frame is kept only if it is under an
        // included package, is not from a "<generated>" file and is not in com.melvalor, so the
        // framework's own frames never become the location. distinct() removes only frames equal
        // in class, method, file and line, such as repeats from recursion.
        return st2.stream().filter(x -> include(includeTrace, x))
                //过滤生成的代码及本框架自身的栈
                .filter(x -> !"<generated>".equals(x.getFileName()) && !x.getClassName().startsWith("com.melvalor"))
                .distinct().collect(Collectors.toList());
    }

    /**
     * Plain prefix match on the fully qualified class name. "com.acme" keeps "com.acme.Order" and
     * also "com.acmex.Foo". An empty set keeps nothing, and a null set throws NullPointerException
     * in the for-each.
     */
    private boolean include(Set<String> filterTrace, StackTraceElement x) {
        for (String v : filterTrace) {
            if (x.getClassName().startsWith(v)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Delegates to createText, so toString follows the same scene rules and can return null in
        // the ORIGIN_MSG scene when the message is null.
        return createText();
    }

    public String getConsumingTime() {
        return consumingTime;
    }

    /**
     * Non-null only after the code/msg/reqData constructor found a matching method, or after a
     * setter or the all-field constructor supplied one.
     */
    public Method getCallerMethod() {
        return callerMethod;
    }

    /**
     * Filled only by the code/msg/reqData constructor, a setter or the all-field constructor; the
     * exception and request constructors leave it null.
     */
    public Class<?> getCallerClass() {
        return callerClass;
    }

    public String getUri() {
        return uri;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public String getScene() {
        return scene;
    }

    public String getIp() {
        return ip;
    }

    public String getReqData() {
        return reqData;
    }

    public Integer getCode() {
        return code;
    }

    public String getExpDateTime() {
        return expDateTime;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public Integer getAtAll() {
        return atAll;
    }

    public String getSendChannel() {
        return sendChannel;
    }

    public void setConsumingTime(String consumingTime) {
        this.consumingTime = consumingTime;
    }

    public void setCallerMethod(Method callerMethod) {
        this.callerMethod = callerMethod;
    }

    public void setCallerClass(Class<?> callerClass) {
        this.callerClass = callerClass;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    /**
     * createText compares this value case-insensitively with Scene.BUSINESS and Scene.ORIGIN_MSG,
     * so it should be set before rendering.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExpDateTime(String expDateTime) {
        this.expDateTime = expDateTime;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * createText emits the at-all tag only when this equals SConstants.YES.
     */
    public void setAtAll(Integer atAll) {
        this.atAll = atAll;
    }

    public void setSendChannel(String sendChannel) {
        this.sendChannel = sendChannel;
    }

    @Override
    public boolean equals(final Object o) {
        // canEqual lets a subclass that overrides it refuse equality with a plain instance,
        // keeping equals symmetric in both directions.
        if (o == this) return true;
        if (!(o instanceof GlobalExceptionBO)) return false;
        final GlobalExceptionBO other = (GlobalExceptionBO) o;
        if (!other.canEqual(this)) return false;
        // Every field is compared, including expDateTime and traceId. Two records of the same
        // failure captured in different seconds or on different traces are therefore unequal.
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$atAll = this.getAtAll();
        final Object other$atAll = other.getAtAll();
        if (this$atAll == null ? other$atAll != null : !this$atAll.equals(other$atAll)) return false;
        final Object this$consumingTime = this.getConsumingTime();
        final Object other$consumingTime = other.getConsumingTime();
        if (this$consumingTime == null ? other$consumingTime != null : !this$consumingTime.equals(other$consumingTime))
            return false;
        final Object this$callerMethod = this.getCallerMethod();
        final Object other$callerMethod = other.getCallerMethod();
        // Method.equals compares declaring class, name, parameter types and return type, so two
        // lookups of the same method compare equal.
        if (this$callerMethod == null ? other$callerMethod != null : !this$callerMethod.equals(other$callerMethod))
            return false;
        final Object this$callerClass = this.getCallerClass();
        final Object other$callerClass = other.getCallerClass();
        if (this$callerClass == null ? other$callerClass != null : !this$callerClass.equals(other$callerClass))
            return false;
        final Object this$uri = this.getUri();
        final Object other$uri = other.getUri();
        if (this$uri == null ? other$uri != null : !this$uri.equals(other$uri)) return false;
        final Object this$groupUrl = this.getGroupUrl();
        final Object other$groupUrl = other.getGroupUrl();
        if (this$groupUrl == null ? other$groupUrl != null : !this$groupUrl.equals(other$groupUrl)) return false;
        final Object this$scene = this.getScene();
        final Object other$scene = other.getScene();
        if (this$scene == null ? other$scene != null : !this$scene.equals(other$scene)) return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        final Object this$reqData = this.getReqData();
        final Object other$reqData = other.getReqData();
        if (this$reqData == null ? other$reqData != null : !this$reqData.equals(other$reqData)) return false;
        final Object this$expDateTime = this.getExpDateTime();
        final Object other$expDateTime = other.getExpDateTime();
        if (this$expDateTime == null ? other$expDateTime != null : !this$expDateTime.equals(other$expDateTime))
            return false;
        final Object this$classPath = this.getClassPath();
        final Object other$classPath = other.getClassPath();
        if (this$classPath == null ? other$classPath != null : !this$classPath.equals(other$classPath)) return false;
        final Object this$exceptionMessage = this.getExceptionMessage();
        final Object other$exceptionMessage = other.getExceptionMessage();
        if (this$exceptionMessage == null ? other$exceptionMessage != null : !this$exceptionMessage.equals(other$exceptionMessage))
            return false;
        final Object this$traceInfo = this.getTraceInfo();
        final Object other$traceInfo = other.getTraceInfo();
        if (this$traceInfo == null ? other$traceInfo != null : !this$traceInfo.equals(other$traceInfo)) return false;
        final Object this$traceId = this.getTraceId();
        final Object other$traceId = other.getTraceId();
        if (this$traceId == null ? other$traceId != null : !this$traceId.equals(other$traceId)) return false;
        final Object this$serverName = this.getServerName();
        final Object other$serverName = other.getServerName();
        if (this$serverName == null ? other$serverName != null : !this$serverName.equals(other$serverName))
            return false;
        final Object this$active = this.getActive();
        final Object other$active = other.getActive();
        if (this$active == null ? other$active != null : !this$active.equals(other$active)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$monitorType = this.getMonitorType();
        final Object other$monitorType = other.getMonitorType();
        if (this$monitorType == null ? other$monitorType != null : !this$monitorType.equals(other$monitorType))
            return false;
        final Object this$sendChannel = this.getSendChannel();
        final Object other$sendChannel = other.getSendChannel();
        if (this$sendChannel == null ? other$sendChannel != null : !this$sendChannel.equals(other$sendChannel))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GlobalExceptionBO;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, in order, with multiplier 59 and 43 for null. A null
        // code gives 1*59+43 = 102 after the first step. Every field is mutable, so changing one
        // after placing the object in a hash set or map key changes its hash.
        final int PRIME = 59;
        int result = 1;
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $atAll = this.getAtAll();
        result = result * PRIME + ($atAll == null ? 43 : $atAll.hashCode());
        final Object $consumingTime = this.getConsumingTime();
        result = result * PRIME + ($consumingTime == null ? 43 : $consumingTime.hashCode());
        final Object $callerMethod = this.getCallerMethod();
        result = result * PRIME + ($callerMethod == null ? 43 : $callerMethod.hashCode());
        final Object $callerClass = this.getCallerClass();
        result = result * PRIME + ($callerClass == null ? 43 : $callerClass.hashCode());
        final Object $uri = this.getUri();
        result = result * PRIME + ($uri == null ? 43 : $uri.hashCode());
        final Object $groupUrl = this.getGroupUrl();
        result = result * PRIME + ($groupUrl == null ? 43 : $groupUrl.hashCode());
        final Object $scene = this.getScene();
        result = result * PRIME + ($scene == null ? 43 : $scene.hashCode());
        final Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        final Object $reqData = this.getReqData();
        result = result * PRIME + ($reqData == null ? 43 : $reqData.hashCode());
        final Object $expDateTime = this.getExpDateTime();
        result = result * PRIME + ($expDateTime == null ? 43 : $expDateTime.hashCode());
        final Object $classPath = this.getClassPath();
        result = result * PRIME + ($classPath == null ? 43 : $classPath.hashCode());
        final Object $exceptionMessage = this.getExceptionMessage();
        result = result * PRIME + ($exceptionMessage == null ? 43 : $exceptionMessage.hashCode());
        final Object $traceInfo = this.getTraceInfo();
        result = result * PRIME + ($traceInfo == null ? 43 : $traceInfo.hashCode());
        final Object $traceId = this.getTraceId();
        result = result * PRIME + ($traceId == null ? 43 : $traceId.hashCode());
        final Object $serverName = this.getServerName();
        result = result * PRIME + ($serverName == null ? 43 : $serverName.hashCode());
        final Object $active = this.getActive();
        result = result * PRIME + ($active == null ? 43 : $active.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $monitorType = this.getMonitorType();
        result = result * PRIME + ($monitorType == null ? 43 : $monitorType.hashCode());
        final Object $sendChannel = this.getSendChannel();
        result = result * PRIME + ($sendChannel == null ? 43 : $sendChannel.hashCode());
        return result;
    }



    /**
     * Assigns every field exactly as passed, so a null atAll or sendChannel replaces the NO and
     * default-channel initial values.
     */
    public GlobalExceptionBO(String consumingTime, Method callerMethod, Class<?> callerClass, String uri, String groupUrl, String scene, String ip, String reqData, Integer code, String expDateTime, String classPath, String exceptionMessage, String traceInfo, String traceId, String serverName, String active, String title, String monitorType, Integer atAll, String sendChannel) {
        this.consumingTime = consumingTime;
        this.callerMethod = callerMethod;
        this.callerClass = callerClass;
        this.uri = uri;
        this.groupUrl = groupUrl;
        this.scene = scene;
        this.ip = ip;
        this.reqData = reqData;
        this.code = code;
        this.expDateTime = expDateTime;
        this.classPath = classPath;
        this.exceptionMessage = exceptionMessage;
        this.traceInfo = traceInfo;
        this.traceId = traceId;
        this.serverName = serverName;
        this.active = active;
        this.title = title;
        this.monitorType = monitorType;
        this.atAll = atAll;
        this.sendChannel = sendChannel;
    }

    /**
     * Leaves atAll at SConstants.NO and sendChannel at SendChannel.FEISHU; every other field stays
     * null until a setter fills it.
     */
    public GlobalExceptionBO() {
    }
}
