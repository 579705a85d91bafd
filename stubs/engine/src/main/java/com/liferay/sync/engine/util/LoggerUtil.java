/**
 * Stand-in for the sync engine's LoggerUtil: logs to the console and to daily files under
 * <configuration directory>/logs (kept for a week).
 */
package com.liferay.sync.engine.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.OutputStreamAppender;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import java.nio.file.Path;

import org.slf4j.LoggerFactory;

public class LoggerUtil {

	public static void init() {
		LoggerContext loggerContext =
			(LoggerContext)LoggerFactory.getILoggerFactory();

		loggerContext.reset();

		Path logsPath = FileUtil.getFilePath(
			PropsValues.SYNC_CONFIGURATION_DIRECTORY, "logs");

		RollingFileAppender<ILoggingEvent> rollingFileAppender =
			new RollingFileAppender<>();

		rollingFileAppender.setFile(String.valueOf(logsPath.resolve("sync.log")));

		TimeBasedRollingPolicy<ILoggingEvent> timeBasedRollingPolicy =
			new TimeBasedRollingPolicy<>();

		timeBasedRollingPolicy.setContext(loggerContext);
		timeBasedRollingPolicy.setFileNamePattern(
			String.valueOf(logsPath.resolve("sync.%d{yyyy-MM-dd}.log")));
		timeBasedRollingPolicy.setMaxHistory(7);
		timeBasedRollingPolicy.setParent(rollingFileAppender);
		timeBasedRollingPolicy.start();

		rollingFileAppender.setRollingPolicy(timeBasedRollingPolicy);

		Logger rootLogger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);

		rootLogger.setLevel(Level.INFO);

		_start(rollingFileAppender, loggerContext, rootLogger);
		_start(new ConsoleAppender<>(), loggerContext, rootLogger);
	}

	private static void _start(
		OutputStreamAppender<ILoggingEvent> appender,
		LoggerContext loggerContext, Logger rootLogger) {

		PatternLayoutEncoder patternLayoutEncoder = new PatternLayoutEncoder();

		patternLayoutEncoder.setContext(loggerContext);
		patternLayoutEncoder.setPattern(
			"%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%thread] %logger{36} - " +
				"%msg%n");
		patternLayoutEncoder.start();

		appender.setContext(loggerContext);
		appender.setEncoder(patternLayoutEncoder);
		appender.start();

		rootLogger.addAppender(appender);
	}

}
