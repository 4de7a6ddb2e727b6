/*
 * Wraps every method annotated with RequestMapping, GetMapping or PostMapping and times the call.
 * If the call returns normally, nothing is reported. If it throws, the watch is stopped and the
 * exception goes to one of three handler methods: the MelvaLorException path, the
 * @MelvaLor-annotated path, or the default path. The original exception is then rethrown. A
 * Throwable that is not an Exception is not caught, so it propagates without a report.
 */
package com.melvalor.core.aspect;

import cn.hutool.core.date.StopWatch;

import com.melvalor.core.anno.MelvaLor;
import com.melvalor.core.handler.MelvaLorHandler;
import com.melvalor.core.pojo.MelvaLorException;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class GlobalExceptionAspect {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionAspect.class);

    @Resource
    private MelvaLorHandler prometheusHandler;

    @Pointcut("@annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public void getRequestMapping(){
    }

    @Pointcut("@annotation(org.springframework.web.bind.annotation.GetMapping)")
    public void getGetMapping(){

    }

    @Pointcut("@annotation(org.springframework.web.bind.annotation.PostMapping)")
    public void getPostMapping(){

    }

    @Around("getRequestMapping() || getGetMapping() || getPostMapping()")
    public Object insertExp(ProceedingJoinPoint point) throws Throwable {
        // Started before proceed, so the elapsed time covers the call up to the point of failure.
        StopWatch watch = new StopWatch();
        watch.start();
        try{
            return point.proceed(point.getArgs());
        }
        catch (MelvaLorException e){
            watch.stop();
            prometheusHandler.handlePrometheusExp(point, watch, e);
            // Rethrown unchanged, so reporting never swallows the error for the caller or for
            // Spring's own error handling.
            throw e;
        } catch (Exception e) {
            watch.stop();
            // Only an @MelvaLor on the method counts here; one on the type alone falls through
            // to handleDefault.
            if (((MethodSignature) point.getSignature()).getMethod().isAnnotationPresent(MelvaLor.class)) {
                prometheusHandler.handlePrometheusOtherExp(point, watch, e);
            } else {
                prometheusHandler.handleDefault(point, watch, e);
            }
            throw e;
        }
    }
}
