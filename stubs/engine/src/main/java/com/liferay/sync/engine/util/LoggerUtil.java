/**
 * Stand-in for the sync engine's LoggerUtil: logs to the console and to
 * <configuration directory>/logs/sync.log.
 */
package com.liferay.sync.engine.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.OutputStreamAppender;

import org.slf4j.LoggerFactory;

public class LoggerUtil {

	public static void init() {
		LoggerContext loggerContext =
			(LoggerContext)LoggerFactory.getILoggerFactory();

		loggerContext.reset();

		FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();

		fileAppender.setFile(
			String.valueOf(
				FileUtil.getFilePath(
					PropsValues.SYNC_CONFIGURATION_DIRECTORY, "logs",
					"sync.log")));

		Logger rootLogger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);

		rootLogger.setLevel(Level.INFO);

		_start(fileAppender, loggerContext, rootLogger);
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
