/*
 * Static helpers for the Swing UI: buttons with a glowing rollover icon, short sound effects, and
 * image loading from the classpath.
 */
package org.raltato.ui;

import com.jhlabs.image.GlowFilter;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Util {
	
	/**
	 * One filter instance is shared by every button.
	 */
	private static GlowFilter glow = new GlowFilter();

	/**
	 * Each clip is loaded once, when the class is first used, from a classpath resource.
	 */
	private static AudioClip tickSound   = Applet.newAudioClip(ClassLoader.getSystemResource("wav/tick.wav"));
	private static AudioClip popSound    = Applet.newAudioClip(ClassLoader.getSystemResource("wav/pop.wav"));
	private static AudioClip shuffleSound= Applet.newAudioClip(ClassLoader.getSystemResource("wav/shuffle.wav"));
	private static AudioClip dotSound    = Applet.newAudioClip(ClassLoader.getSystemResource("wav/dot.wav"));
	private static AudioClip gongSound   = Applet.newAudioClip(ClassLoader.getSystemResource("wav/gong.wav"));
	private static AudioClip swishSound  = Applet.newAudioClip(ClassLoader.getSystemResource("wav/swish.wav"));
	private static AudioClip clickSound  = Applet.newAudioClip(ClassLoader.getSystemResource("wav/click.wav"));
	private static AudioClip woodSound   = Applet.newAudioClip(ClassLoader.getSystemResource("wav/wood.wav"));

	private Util() {
		super();
	}

	/**
	 * Devuelve un botón estilizado con un ícono de panel. 
	 */
	public static JButton createButton(String text, int mnemonic, String iconPath, ActionListener listener) {
		ImageIcon icon = loadImageIcon(iconPath);
		JButton button = new JButton(text, icon);

		button.setOpaque(false);
		button.setMnemonic(mnemonic);
		button.setContentAreaFilled(false);
		button.setForeground(Color.WHITE);

		// The icon is copied into an ARGB buffer because the glow filter works on a BufferedImage;
		// the filtered copy becomes the rollover icon.
		BufferedImage bufferedImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bufferedImage.createGraphics();
		try {
			g.drawImage(icon.getImage(), 0, 0, null);
		} finally {
			g.dispose();
		}

		icon = new ImageIcon(glow.filter(bufferedImage, null));
		button.setRolloverIcon(icon);
		button.setFocusable(false);

		button.addActionListener(listener);
      return button;
   }

	public static void playTick() {
		play(tickSound);
	}

	public static void playClick() {
		play(clickSound);
	}

	public static void playPop() {
		play(popSound);
	}

	public static void playShuffle() {
		play(shuffleSound);
	}

	public static void playDot() {
		play(dotSound);
	}

	public static void playGong() {
		play(gongSound);
	}

	public static void playSwish() {
		play(swishSound);
	}
	
	public static void playWood() {
		play(woodSound);
	}
	
	/**
	 * Reproduce un archivo de sonido.
	 */
	private static void play(AudioClip sound) {
		// A null clip plays nothing.
		if (sound != null) {
			sound.play();
		}
	}
	
	/**
	 * Devuelve una imagen determinada, cargada a través de un 
	 * ImageIcon.
	 */
	public static Image loadImage(String path) { 
		// System resource names take no leading slash, so "/img/left.png" becomes "img/left.png".
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
	   return (new ImageIcon(ClassLoader.getSystemResource(path))).getImage();
	}
	
	/**
	 * Devuelve un ImageIcon con la imagen dada.
	 */
	public static ImageIcon loadImageIcon(String path) {
		// Same slash rule as loadImage.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
	   return new ImageIcon(ClassLoader.getSystemResource(path));
	}
	

	/**
	 * Duerme un segundo; el argumento no se usa.
	 */
	public static void sleep(int duration) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// An interrupt ends the sleep early and is not passed on.
			return;
		}
	}
}
