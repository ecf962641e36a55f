package org.raltato.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

import org.raltato.Card;
import org.raltato.CardList;
import org.raltato.Game;

/**
 * Dibuja la carta de una posición de la lista, o nada si la posición está vacía.
 * No hay imágenes de las cartas: la cara muestra el texto de la carta.
 */
public class CardComponent extends JComponent {

	private static final long serialVersionUID = 6512405897360283649L;

	/**
	 * Preferred, minimum and maximum sizes all match, so no layout stretches or shrinks a card.
	 */
	private static final int WIDTH = 76;
	private static final int HEIGHT = 100;

	private CardList cardList;
	private int index;

	public CardComponent(Game game, CardList cardList, int index) {
		this.cardList = cardList;
		this.index = index;

		Dimension size = new Dimension(WIDTH, HEIGHT);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}

	public int getIndex() {
		return index;
	}

	protected void paintComponent(Graphics graphics) {
		Card card = cardList.getCard(index);
		// An empty position paints nothing.
		if (card == null) {
			return;
		}

		// The yellow fill covers the whole card and the face is inset 4 pixels, so a selection
		// shows as a 4-pixel border.
		if (card.isSelected()) {
			graphics.setColor(Color.YELLOW);
			graphics.fillRoundRect(0, 0, WIDTH, HEIGHT, 12, 12);
		}
		graphics.setColor(card.isReverse() ? new Color(40, 60, 140) : Color.WHITE);
		graphics.fillRoundRect(4, 4, WIDTH - 8, HEIGHT - 8, 8, 8);
		graphics.setColor(Color.BLACK);
		// One pixel less than the fill, because drawRoundRect covers width + 1 by height + 1
		// pixels.
		graphics.drawRoundRect(4, 4, WIDTH - 9, HEIGHT - 9, 8, 8);

		if (!card.isReverse()) {
			FontMetrics metrics = graphics.getFontMetrics();
			// Centred across: (76 - text width) / 2. The baseline sits at half the height, 50.
			graphics.drawString(card.toString(), (WIDTH - metrics.stringWidth(card.toString())) / 2, HEIGHT / 2);
		}
	}
}
