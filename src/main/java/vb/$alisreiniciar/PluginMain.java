/*
 * Runs a Bukkit plugin that schedules a server restart when the "reiniciar" command is used.
 * onEnable loads settings from the config into static fields: the delay in minutes, three warning
 * times converted to ticks, and colour-translated title, subtitle and chat templates. It also
 * starts an async check that compares the plugin version with the SpigotMC update endpoint.
 * onCommand reads those fields: it clears canRestart, announces the restart right away, schedules
 * three warnings ahead of the restart, and then dispatches "restart" from the console.
 */
package vb.$alisreiniciar;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PluginMain extends JavaPlugin implements Listener {
@Override
public void onEnable() {
// Set first, because the update task and every later getInstance() call depend on it.
instance = this;
getDataFolder().mkdir();
this.getServer().getPluginManager().registerEvents(this, this);
saveDefaultConfig();
try {
Bukkit.getConsoleSender().sendMessage("§6[AlisReiniciar] §3Plugin Iniciado!");
// Runs off the main thread so a slow network reply does not hold up startup. Only the first token
// of the reply is compared with the plugin version, ignoring case.
Bukkit.getScheduler().runTaskAsynchronously(PluginMain.getInstance(), () -> {
try (InputStream stream = new URL("https://api.spigotmc.org/legacy/update.php?resource=95490").openStream(); Scanner scanner = new Scanner(stream)) {
			if (scanner.hasNext()) {
				if (PluginMain.getInstance().getDescription().getVersion().equalsIgnoreCase(scanner.next()))
					PluginMain.getInstance().getLogger().info("There is not a new update available.");
				else
					PluginMain.getInstance().getLogger().info("There is a new update available.");
			}
		} catch (IOException exception) {
PluginMain.getInstance().getLogger().severe("Cannot look for updates: " + exception.getMessage());
		}});
// While this flag is true, the command may start a countdown.
canRestart = true;

// delay is read in minutes: "%tempo%" shows it as "<delay> Minutos" and the tick maths multiply it by 20 * 60.
delay = PluginMain.getInstance().getConfig().get("delay");

// Warning times are configured as "<n>m" or "<n>s" and converted to ticks
if (String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso1")).endsWith("m")) {
// Tick conversion at 20 ticks per second, for example "2m" gives 2 * 20 * 60 = 2400 and "30s"
// gives 600. A value ending in neither letter leaves the field unchanged.
aviso1Ticks = Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso1")).replace("m", "")) * 20 * 60;
}else if(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso1")).endsWith("s")){
aviso1Ticks = Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso1")).replace("s", "")) * 20;
}
if (String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso2")).endsWith("m")) {
aviso2Ticks = Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso2")).replace("m", "")) * 20 * 60;
}else if(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso2")).endsWith("s")){
aviso2Ticks = Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso2")).replace("s", "")) * 20;
}
if (String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso3")).endsWith("m")) {
aviso3Ticks = Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso3")).replace("m", "")) * 20 * 60;
}else if(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso3")).endsWith("s")){
aviso3Ticks = Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("avisos.time-aviso3")).replace("s", "")) * 20;
}

// Turns '&' colour codes into section-sign codes, so the templates are ready to send and only need
// the %tempo% placeholder replaced.
title = ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("mensagens.titulo")));
subtitle = ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("mensagens.subtitulo")));
chatMessage = ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("mensagens.aviso-chat")));
}catch (Exception e) {
e.printStackTrace();
}}@Override
public void onDisable() {
try {
Bukkit.getConsoleSender().sendMessage("§6[FlashyReiniciar] §cPlugin Desativado!");
}catch (Exception e) {
e.printStackTrace();
}}@Override
public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
if(command.getName().equalsIgnoreCase("reiniciar")){
try {
// The flag is cleared before anything is scheduled, so a second command while it is false gets the
// busy message instead of a second countdown.
if((Boolean) canRestart){
canRestart =  false;
Object aviso1Text;
Object aviso2Text;
Object aviso3Text;
// Warnings of at least one minute (1200 ticks) are shown in rounded minutes, shorter ones in
// seconds. For example, 2400 ticks gives "2 Minutos", 600 gives "30 Segundos", and 1800 ticks
// rounds 1.5 up to "2 Minutos".
if (((Number)aviso1Ticks).doubleValue() >= 20 * 60) {
aviso1Text = Math.round(((Number)aviso1Ticks).doubleValue() / (20 * 60)) + " Minutos";
}else{
aviso1Text = Math.round(((Number)aviso1Ticks).doubleValue() / 20) + " Segundos";
}
if (((Number)aviso2Ticks).doubleValue() >= 20 * 60) {
aviso2Text = Math.round(((Number)aviso2Ticks).doubleValue() / (20 * 60)) + " Minutos";
}else{
aviso2Text = Math.round(((Number)aviso2Ticks).doubleValue() / 20) + " Segundos";
}
if (((Number)aviso3Ticks).doubleValue() >= 20 * 60) {
aviso3Text = Math.round(((Number)aviso3Ticks).doubleValue() / (20 * 60)) + " Minutos";
}else{
aviso3Text = Math.round(((Number)aviso3Ticks).doubleValue() / 20) + " Segundos";
}
// The immediate announcement always states the full delay in minutes.
for (Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
((Player)player).sendTitle(String.valueOf(title).replace("%tempo%", delay + " Minutos"), String.valueOf(subtitle).replace("%tempo%", delay + " Minutos"));
}
Bukkit.broadcastMessage(String.valueOf(chatMessage).replace("%tempo%", delay + " Minutos"));
new BukkitRunnable() {
// The label is copied into a field of the task object when the task is created, so run() later
// uses the text chosen now.
Object text = aviso1Text;
public void run() {
try {
for (Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
((Player)player).sendTitle(String.valueOf(title).replace("%tempo%", String.valueOf(text)), String.valueOf(subtitle).replace("%tempo%", String.valueOf(text)));
}
Bukkit.broadcastMessage(String.valueOf(chatMessage).replace("%tempo%", String.valueOf(text)));
}catch (Exception e) {
e.printStackTrace();
}}}.runTaskLaterAsynchronously(PluginMain.getInstance(), (long) ((((Number)delay).doubleValue() * (20 * 60))- ((Number)aviso1Ticks).doubleValue()));
new BukkitRunnable() {
Object text = aviso2Text;
public void run() {
try {
for (Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
((Player)player).sendTitle(String.valueOf(title).replace("%tempo%", String.valueOf(text)), String.valueOf(subtitle).replace("%tempo%", String.valueOf(text)));
}
Bukkit.broadcastMessage(String.valueOf(chatMessage).replace("%tempo%", String.valueOf(text)));
}catch (Exception e) {
e.printStackTrace();
}}}.runTaskLaterAsynchronously(PluginMain.getInstance(), (long) ((((Number)delay).doubleValue() * (20 * 60))- ((Number)aviso2Ticks).doubleValue()));
new BukkitRunnable() {
Object text = aviso3Text;
public void run() {
try {
for (Object player : PluginMain.createList(Bukkit.getOnlinePlayers())) {
((Player)player).sendTitle(String.valueOf(title).replace("%tempo%", String.valueOf(text)), String.valueOf(subtitle).replace("%tempo%", String.valueOf(text)));
}
Bukkit.broadcastMessage(String.valueOf(chatMessage).replace("%tempo%", String.valueOf(text)));
}catch (Exception e) {
e.printStackTrace();
}}}.runTaskLaterAsynchronously(PluginMain.getInstance(), (long) ((((Number)delay).doubleValue() * (20 * 60))- ((Number)aviso3Ticks).doubleValue()));
// The restart is scheduled with runTaskLater, so it runs on the main thread, unlike the async
// warnings, at exactly delay * 1200 ticks.
new BukkitRunnable() {
@Override
public void run() {
try {
Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart");
}catch (Exception e) {
e.printStackTrace();
}}}.runTaskLater(PluginMain.getInstance(), (long) ((((Number)delay).doubleValue() * (20 * 60))));
return true;
}else{
// Sent to the sender only, while a countdown is already pending.
sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("mensagens.enquanto-reinicia"))));
}}catch (Exception e) {
e.printStackTrace();
}}return true;
}
	public static PluginMain getInstance() {
		return instance;
	}
	private static PluginMain instance;
	/**
	 * State is stored as Object and cast where it is read: Boolean for the flag, Number for the
	 * delay and the tick counts.
	 */
	public static Object canRestart;
	public static Object delay;
	public static Object aviso1Ticks;
	public static Object aviso2Ticks;
	public static Object aviso3Ticks;

	public static Object title;
	public static Object subtitle;
	public static Object chatMessage;

/**
 * Copies an array element by element, adds all of a Collection, drains an Iterator, and wraps any
 * other object as a one-element list. A null argument throws at getClass().
 */
public static List createList(Object object) {
		List list = new ArrayList<>();
		if(object.getClass().isArray()) {
			for(int index = 0, size = Array.getLength(object); index < size; index++) {
				list.add(Array.get(object, index));
			}
		}else if (object instanceof Collection) {
			list.addAll((Collection<?>) object);
		}else if (object instanceof Iterator) {
			((Iterator<?>) object).forEachRemaining(list::add);
		}else {
			list.add(object);
		}
		return list;
	}
	/**
	 * Copies the bundled resource at "/" + path into the data folder only when the target does not
	 * exist yet, creating parent folders first. Existing files are left untouched, and I/O errors
	 * are only printed.
	 */
	public static void createResourceFile(String path) {
		Path target = PluginMain.getInstance().getDataFolder()
				.toPath().resolve(path);
		if (Files.notExists(target)) {
			try (InputStream resource = PluginMain.class
					.getResourceAsStream("/" + path)) {
				Files.createDirectories(target.getParent());
				Files.copy(resource, target);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both hooks have empty bodies, and function always returns null.
	 */
	public static void procedure(String type, List arguments) throws Exception {}
	@SuppressWarnings("rawtypes")
	public static Object function(String type, List arguments) throws Exception { return null; }
}
