/*
 * Builds the game window around one Game: the computer's PlayerComponent on top, a ten-column grid
 * of table slots in the centre, the human's PlayerComponent at the bottom, and a message log with
 * a new-game button on the right. Clicks on the table call Game directly and then repaint. Game
 * notifications can arrive from any thread, so the window hands each one to the Swing event
 * thread. There it appends any new messages as HTML and enables the button only while no game is
 * running.
 */
package org.raltato.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.raltato.CardList;
import org.raltato.Game;
import org.raltato.Observable;
import org.raltato.Observer;

/**
 * Ventana del juego: la computadora arriba, la mesa, el jugador abajo y los avisos.
 */
public class MainFrame extends JFrame implements Observer {

	private static final long serialVersionUID = -2071520306436871893L;

	private Game game;
	private PlayerComponent playerComponent;
	private JEditorPane messagesPane;
	private StringBuilder messages = new StringBuilder();
	private JButton newGameButton;

	public MainFrame(Game game) {
		super("Raltato");
		this.game = game;
		// The frame registers before initialize and startGame, so it also hears the notification
		// from the first deal. Its handler is queued with invokeLater, so it runs after the
		// constructor has created messagesPane and newGameButton.
		game.addObserver(this);

		initialize();
		game.startGame();
	}

	/**
	 * Initializes frame
	 */
	private void initialize() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().setBackground(new Color(0, 90, 40));

		// Player index 1 goes on top and index 0 at the bottom. Only the bottom component is kept
		// in a field, because a completed take has to disable its buttons.
		add(new PlayerComponent(game, game.getPlayers()[1]), BorderLayout.NORTH);
		add(createTable(), BorderLayout.CENTER);
		playerComponent = new PlayerComponent(game, game.getPlayers()[0]);
		add(playerComponent, BorderLayout.SOUTH);

		messagesPane = new JEditorPane("text/html", "");
		messagesPane.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(messagesPane);
		// A height of 0 lets the vertical box decide the height; only the width of 320 is really
		// requested.
		scrollPane.setPreferredSize(new Dimension(320, 0));

		newGameButton = new JButton("Nuevo juego");
		newGameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				game.startGame();
			}
		});

		Box box = Box.createVerticalBox();
		box.add(scrollPane);
		box.add(newGameButton);
		add(box, BorderLayout.EAST);

		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * La mesa: una carta por posición; click izquierdo selecciona y levanta, derecho sopla.
	 */
	private JPanel createTable() {
		final CardList table = game.getTable();
		// Zero rows means the grid adds as many rows as it needs, so 40 slots would give 4 rows of
		// 10.
		JPanel panel = new JPanel(new GridLayout(0, 10));
		panel.setOpaque(false);

		// There is one component per possible slot, not per current card. An empty slot paints
		// nothing, so the grid never has to be rebuilt when the table changes.
		for (int i = 0; i < table.maxSize(); i++) {
			final int index = i;
			CardComponent cardComponent = new CardComponent(game, table, index);
			cardComponent.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent ev) {
					// Clicks do nothing between hands and during the computer's turn.
					if (!game.isGameStarted() || !game.getCurrentPlayer().isHuman()) {
						return;
					}

					Util.playTick();
					if (ev.getButton() == MouseEvent.BUTTON1) {
						// A left click toggles the slot's selection. The take runs only when the
						// selection then forms a valid take, for example 5 and 3 on the table with
						// a 7 selected in hand.
						table.setSelected(index, !table.isSelected(index));
						if (game.isReadyToTake()) {
							game.takeCards();
							playerComponent.disableButtons();
						}
					} else if (ev.getButton() == MouseEvent.BUTTON3) {
						// A right click on any slot blows the cards already selected. The clicked
						// slot itself plays no part, and other buttons only tick and repaint.
						game.pickUpCards();
					}
					repaint();
				}
			});
			panel.add(cardComponent);
		}
		return panel;
	}

	// OBSERVER

	public void eventNotify(Observable observable) {
		// Notifications can come from the computer's thread, so all Swing work is moved to the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (game.hasMessages()) {
					// The StringBuilder keeps every message since the window opened. The whole
					// HTML is set again each time, and moving the caret to the end scrolls to the
					// newest line.
					for (String message : game.getMessages()) {
						messages.append("<div>").append(message).append("</div>");
					}
					messagesPane.setText(messages.toString());
					messagesPane.setCaretPosition(messagesPane.getDocument().getLength());
				}
				newGameButton.setEnabled(!game.isGameStarted());
				repaint();
			}
		});
	}

	/**
	 * The frame is built on the event thread, and its constructor deals the first hand.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainFrame(new Game()).setVisible(true);
			}
		});
	}
}
