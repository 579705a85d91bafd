/**
 * Helper of the stand-ins for the sync engine's services: keeps the rows of one model in memory,
 * saves them as JSON to a file under the configuration directory (read on first use) and tells
 * the registered listeners. Rows are handed out as copies, so a caller's changes count only once
 * passed to update.
 */
package com.liferay.sync.engine.service;

import com.liferay.sync.engine.model.ModelListener;
import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.engine.util.PropsValues;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.ObjLongConsumer;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelStore<T> {

	public ModelStore(
		Class<T> type, String fileName, ToLongFunction<T> idFunction,
		ObjLongConsumer<T> idSetter) {

		_type = type;
		_filePath = getFilePath(fileName);
		_idFunction = idFunction;
		_idSetter = idSetter;
	}

	public T add(T model) {
		T row = JSONUtil.copy(model, _type);

		synchronized (this) {
			_getRows();

			_idSetter.accept(row, ++_lastId);

			_rows.put(_lastId, row);

			write(_filePath, _rows.values());
		}

		_fire(modelListener -> modelListener.onCreate(_copy(row)));

		return _copy(row);
	}

	public void delete(Predicate<T> predicate) {
		List<T> rows = new ArrayList<>();

		synchronized (this) {
			_getRows(
			).values(
			).removeIf(
				row -> predicate.test(row) && rows.add(row)
			);

			write(_filePath, _rows.values());
		}

		for (T row : rows) {
			_fire(modelListener -> modelListener.onRemove(_copy(row)));
		}
	}

	public T fetch(Predicate<T> predicate) {
		List<T> rows = find(predicate);

		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized List<T> find(Predicate<T> predicate) {
		List<T> rows = new ArrayList<>();

		for (T row : _getRows().values()) {
			if (predicate.test(row)) {
				rows.add(_copy(row));
			}
		}

		return rows;
	}

	public void registerModelListener(ModelListener<T> modelListener) {
		_modelListeners.add(modelListener);
	}

	public void unregisterModelListener(ModelListener<T> modelListener) {
		_modelListeners.remove(modelListener);
	}

	/**
	 * Replaces the stored row of the model's id. Returns the stored copy, or null when no row has
	 * that id.
	 */
	public T update(T model) {
		T row = _copy(model);

		return _update(_idFunction.applyAsLong(model), original -> row);
	}

	/**
	 * Changes a copy of the stored row of the id with the consumer and stores it, so other fields
	 * keep what concurrent callers stored. Returns the new row, or null when no row has the id.
	 */
	public T update(long id, Consumer<T> consumer) {
		return _update(
			id,
			original -> {
				T row = _copy(original);

				consumer.accept(row);

				return row;
			});
	}

	protected static Path getFilePath(String fileName) {
		return FileUtil.getFilePath(
			PropsValues.SYNC_CONFIGURATION_DIRECTORY, fileName);
	}

	/**
	 * Returns the file's JSON, or null when there is no file.
	 */
	protected static String read(Path filePath) {
		try {
			if (Files.notExists(filePath)) {
				return null;
			}

			return new String(
				Files.readAllBytes(filePath), StandardCharsets.UTF_8);
		}
		catch (IOException ioException) {
			throw new UncheckedIOException(ioException);
		}
	}

	protected static void write(Path filePath, Object value) {
		try {
			Files.createDirectories(filePath.getParent());

			Files.write(
				filePath,
				JSONUtil.writeValueAsString(
					value
				).getBytes(
					StandardCharsets.UTF_8
				));
		}
		catch (IOException ioException) {
			throw new UncheckedIOException(ioException);
		}
	}

	private T _copy(T row) {
		return JSONUtil.copy(row, _type);
	}

	private void _fire(Consumer<ModelListener<T>> consumer) {
		for (ModelListener<T> modelListener : _modelListeners) {
			try {
				consumer.accept(modelListener);
			}
			catch (Exception exception) {
				_logger.error(exception.getMessage(), exception);
			}
		}
	}

	private Map<Long, T> _getRows() {
		if (_rows != null) {
			return _rows;
		}

		_rows = new LinkedHashMap<>();

		String json = read(_filePath);

		try {
			if (json != null) {
				for (T row :
						(T[])JSONUtil.readValue(
							json,
							Array.newInstance(
								_type, 0
							).getClass())) {

					long id = _idFunction.applyAsLong(row);

					_rows.put(id, row);

					_lastId = Math.max(_lastId, id);
				}
			}
		}
		catch (IOException ioException) {
			throw new UncheckedIOException(ioException);
		}

		return _rows;
	}

	/**
	 * Listeners get the original values of the changed fields.
	 */
	private T _update(long id, UnaryOperator<T> unaryOperator) {
		T original;
		T row;

		synchronized (this) {
			original = _getRows().get(id);

			if (original == null) {
				return null;
			}

			row = unaryOperator.apply(original);

			_idSetter.accept(row, id);

			_rows.put(id, row);

			write(_filePath, _rows.values());
		}

		Map<String, Object> values = JSONUtil.toMap(row, _type);

		Map<String, Object> originalValues = JSONUtil.toMap(original, _type);

		originalValues.keySet(
		).removeIf(
			name -> Objects.equals(originalValues.get(name), values.get(name))
		);

		if (!originalValues.isEmpty()) {
			_fire(
				modelListener -> modelListener.onUpdate(
					_copy(row), originalValues));
		}

		return _copy(row);
	}

	private static final Logger _logger = LoggerFactory.getLogger(
		ModelStore.class);

	private final Path _filePath;
	private final ToLongFunction<T> _idFunction;
	private final ObjLongConsumer<T> _idSetter;
	private long _lastId;
	private final List<ModelListener<T>> _modelListeners =
		new CopyOnWriteArrayList<>();
	private Map<Long, T> _rows;
	private final Class<T> _type;

}
