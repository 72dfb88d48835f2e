package vb.$alisreiniciar;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginMainTest {
	/**
	 * Reply body for every https request; null makes reading fail with "offline". Set it before
	 * start so the plugin's check sees it.
	 */
	static String updateAnswer;
	static {
		// The JVM accepts a stream handler factory only once, hence the static initializer;
		// returning null for other protocols keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					@Override
					public void connect() {
					}

					@Override
					public InputStream getInputStream() throws IOException {
						if (updateAnswer == null)
							throw new IOException("offline");
						return new ByteArrayInputStream(updateAnswer.getBytes(UTF_8));
					}
				};
			}
		} : null);
	}

	@TempDir
	Path folder;
	Path config;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	int ticks;

	void start(String configText) throws Exception {
		// The buffer is never cleared, so output piles up over several start calls in one test;
		// JUnit gives each test a fresh instance and buffer.
		System.setOut(new PrintStream(out, true, UTF_8));
		config = folder.resolve("plugins/AlisReiniciar/config.yml");
		if (configText != null) {
			Files.createDirectories(config.getParent());
			Files.writeString(config, configText);
		}
		// Constructing the server loads the plugin from plugin.yml and runs onEnable at once,
		// replacing any earlier server behind Bukkit.
		new Server(folder.toFile(), "Steve", "Alex");
	}

	String out() {
		return out.toString(UTF_8);
	}

	int count(String text) {
		// Limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences: "aXbX"
		// split on "X" gives three pieces, count 2.
		return out().split(Pattern.quote(text), -1).length - 1;
	}

	byte[] bundledConfig() throws IOException {
		return PluginMain.class.getResourceAsStream("/config.yml").readAllBytes();
	}

	/**
	 * Proves the text first appears on exactly that tick. ticks counts from the test's start, so
	 * calls must come in rising order.
	 */
	void at(int tick, String text) {
		for (; ticks < tick - 1; ticks++)
			Bukkit.getScheduler().tick();
		assertFalse(out().contains(text), text);
		Bukkit.getScheduler().tick();
		ticks++;
		assertTrue(out().contains(text), text);
	}

	void warnedOnce(String time) {
		for (String player : List.of("[Steve] ", "[Alex] ")) {
			assertEquals(1, count(player + "title: §cReiniciando em " + time + " / §eSaia do servidor com calma"), out());
			assertEquals(1, count(player + "§6[AlisReiniciar] §eO servidor reinicia em §f" + time + "§e!"), out());
		}
	}

	@Test
	void enableWritesTheConfigOnceAndReadsIt() throws Exception {
		start(null);
		assertArrayEquals(bundledConfig(), Files.readAllBytes(config));
		assertTrue(out().contains("§6[AlisReiniciar] §3Plugin Iniciado!"));
		assertEquals("§cReiniciando em %tempo%", PluginMain.title);
		// The file must stay as written, and only &a, a valid colour code, becomes §.
		start("delay: 2\nmensagens:\n  titulo: '&aOi &zx'\n");
		assertEquals("delay: 2\nmensagens:\n  titulo: '&aOi &zx'\n", Files.readString(config));
		assertEquals(2, PluginMain.delay);
		assertEquals("§aOi &zx", PluginMain.title);
	}

	@Test
	void updateCheckComparesTheFirstWordWithTheVersion() throws Exception {
		String[][] answers = {{"1.0 beta", "There is not a new update available."}, {"1.1", "There is a new update available."}, {null, "Cannot look for updates: offline"}};
		for (String[] answer : answers) {
			updateAnswer = answer[0];
			start(null);
			// The check runs on another thread, so this waits up to 100 × 50 ms = 5 s.
			for (int wait = 0; wait < 100 && !out().contains(answer[1]); wait++)
				Thread.sleep(50);
			assertTrue(out().contains("[AlisReiniciar] " + answer[1]), out());
		}
	}

	@Test
	void restartWarnsThreeTimesThenRestartsTheServer() throws Exception {
		start(null);
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "reiniciar");
		warnedOnce("5 Minutos");
		// At 20 ticks a second: tick 4800 is 4 min, 5400 is 4.5 min, 5800 is 4 min 50 s, and the
		// restart comes at 6000, 5 min.
		at(4800, "1 Minutos");
		warnedOnce("1 Minutos");
		at(5400, "30 Segundos");
		warnedOnce("30 Segundos");
		at(5800, "10 Segundos");
		warnedOnce("10 Segundos");
		at(6000, "§6[FlashyReiniciar] §cPlugin Desativado!");
	}

	@Test
	void secondRestartIsRefusedAndSchedulesNothing() throws Exception {
		start(null);
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "reiniciar");
		Bukkit.dispatchCommand(Bukkit.getOnlinePlayers().iterator().next(), "reiniciar");
		assertTrue(out().contains("[Steve] §cO servidor já está reiniciando!"));
		warnedOnce("5 Minutos");
		at(6000, "Plugin Desativado!");
		warnedOnce("10 Segundos");
		assertEquals(1, count("Plugin Desativado!"));
	}

	@Test
	void warningTimesReadInRoundedMinutesFromOneMinute() throws Exception {
		start("delay: 3\navisos:\n  time-aviso1: 1m\n  time-aviso2: 90s\n  time-aviso3: 59s\nmensagens:\n  titulo: '%tempo%'\n");
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "reiniciar");
		// Delay 3 is 3600 ticks: the 90 s warning falls at 1800 and reads 2 Minutos, 1.5 rounded
		// up; 59 s, under a minute, falls at 2420 and reads in seconds.
		at(1800, "[Steve] title: 2 Minutos /");
		at(2400, "[Steve] title: 1 Minutos /");
		at(2420, "[Steve] title: 59 Segundos /");
	}

	@Test
	void createListTakesArraysCollectionsIteratorsAndObjects() {
		Iterator<Integer> iterator = List.of(0, 1, 2).iterator();
		iterator.next();
		assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
		assertEquals(List.of(1, 2), PluginMain.createList(List.of(1, 2)));
		// The iterator already gave 0, so only its remaining elements are expected.
		assertEquals(List.of(1, 2), PluginMain.createList(iterator));
		assertEquals(List.of("x"), PluginMain.createList("x"));
	}

	@Test
	void createResourceFileCopiesOnlyWhenAbsent() throws Exception {
		start(null);
		Files.delete(config);
		// Deleting up to the plugins folder makes the copy recreate the directories.
		Files.delete(config.getParent());
		Files.delete(config.getParent().getParent());
		PluginMain.createResourceFile("config.yml");
		assertArrayEquals(bundledConfig(), Files.readAllBytes(config));
		Files.writeString(config, "x");
		PluginMain.createResourceFile("config.yml");
		assertEquals("x", Files.readString(config));
	}
}
