/*
 * Shows one player as a vertical panel: a name line, a stats line and a row of card components,
 * one for each slot in the player's hand, with a drop button in front of the row for human
 * players. Card clicks are handled later on the event thread and are ignored unless a game is
 * running and both the current player and this panel's player are human. A left click toggles a
 * card's selection and asks the game to take cards once it is ready; a right click drops the card
 * at once. Player notifications refresh both labels, and painting draws the current player in
 * yellow.
 */
package org.raltato.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.raltato.Game;
import org.raltato.Observable;
import org.raltato.Observer;
import org.raltato.Player;

public class PlayerComponent extends Box implements Observer {
	
	private static final long serialVersionUID = -3959269004162585448L;
	
	private Game game;
	private Player player;
	
	private JLabel playerName;
	private JLabel infoLabel;
	private JButton dropButton = null;
    
    /**
     * Creates the panel for the given player and registers it as an observer.
     */
    public PlayerComponent(Game game, Player player) {
        // Stacks the name label, the stats label and the card row from top to bottom.
        super(BoxLayout.Y_AXIS);
        
        this.game = game;
        this.player = player;
        // The player calls eventNotify on changes, so the labels show current points and stats.
        player.addObserver(this);
        
        initialize();
    }
    
    /**
     * Initializes panel
     */
    private void initialize() {
    	
    	setBorder(createBorder(Color.WHITE));
    	setOpaque(false);
    	
    	// arma titulo
    	playerName = new JLabel();
    	playerName.setFont(playerName.getFont().deriveFont(Font.BOLD, 14f));
    	playerName.setForeground(Color.WHITE);
    	playerName.setText(player.getName());
    	add(playerName);
    	
    	infoLabel = new JLabel();
    	// Derives from the name label's font, which is already bold 14, so the stats label gets
    	// the same face at 11 points.
    	infoLabel.setFont(playerName.getFont().deriveFont(Font.BOLD, 11f));
    	infoLabel.setForeground(Color.WHITE);
    	add(infoLabel);
    	
    	final Box box = Box.createHorizontalBox();

    	if (player.isHuman()) {
    		box.add(getDropButton());
    	}
    	
    	// One component per hand slot, up to maxSize, so empty slots keep their place in the row.
    	for (int i = 0; i < getPlayer().getHand().maxSize(); i++) {
    		final CardComponent cardComponent = new CardComponent(game, getPlayer().getHand(), i);
    		cardComponent.addMouseListener(new MouseAdapter() {
        		@Override
        		public void mousePressed(final MouseEvent ev) {
        			SwingUtilities.invokeLater(new Runnable() {
        				public void run() {
        					int index = cardComponent.getIndex();

        					// Only human players get a drop button, so this guard also keeps
        					// dropButton from being null below.
        					if (!game.isGameStarted() || !game.getCurrentPlayer().isHuman() || !getPlayer().isHuman()) {
        						return;
        					}

        					Util.playTick();
        					if (ev.getButton() == MouseEvent.BUTTON1) {

        						getPlayer().getHand().setSelected(index, !getPlayer().getHand().isSelected(index));
        						// The drop button is enabled only while the card just clicked
        						// stays selected.
        						dropButton.setEnabled(getPlayer().getHand().isSelected(index));

        						// Selecting a card can complete a take; the take then replaces any
        						// pending drop, so the button is switched off.
        						if (getGame().isReadyToTake()) {
        							getGame().takeCards();
        							dropButton.setEnabled(false);
        							getRootPane().repaint();
        						}
        						getRootPane().repaint();

        					} else if (ev.getButton() == MouseEvent.BUTTON3) {

        						// A right click drops the card directly, selecting it first so the
        						// game knows which card to drop.
        						getPlayer().getHand().setSelected(index, true);
        						getGame().dropCard();
        						dropButton.setEnabled(false);
        						getRootPane().repaint();
        					}
        				}
        			});
        		}
        	});
    		box.add(cardComponent);
        }
    	
    	add(box);
    }

    //
	// BOTONES
	//
	
	private JButton getDropButton() {
		// Built lazily on the first call and reused after that.
		if (dropButton == null) {
			dropButton = Util.createButton(null, KeyEvent.VK_ENTER, "/img/left.png", new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							game.dropCard();
							dropButton.setEnabled(false);
							Util.playTick();
							getRootPane().repaint();
						}
					});
				}
			});
			dropButton.setMargin(new Insets(0, 0, 0, 0));
			// Starts disabled until a left click selects a card.
			dropButton.setEnabled(false);		
		}
		return dropButton;
	}
    
    //
    // INFO
    //
    
    private Border createBorder(Color color) {
    	// Wraps a 2-pixel line in 2/5-pixel empty margins on both sides, giving a total inset of 6
    	// pixels top and bottom and 12 pixels left and right.
    	return new CompoundBorder(
    			new EmptyBorder(2, 5, 2, 5),
    			new CompoundBorder(
    					BorderFactory.createLineBorder(color, 2),
    					new EmptyBorder(2, 5, 2, 5)));
    }
    
    // GETTERS/SETTERS
    
    private Player getPlayer() {
		return player;
	}

	private Game getGame() {
		return game;
	}
    
    // OBSERVER
    
    public void eventNotify(Observable observable) {
    	// For example, 12 cards, 3 golds, 1 escoba and the gold seven gives "Levante: 12 Oros: 3
    	// Escobas: 1 7-Velos: Si".
    	infoLabel.setText(MessageFormat.format("Levante: {0} Oros: {1} Escobas: {2} 7-Velos: {3}", 
    			player.getGameStats().getCardsCount(),
				player.getGameStats().getGoldsCount(),
				player.getGameStats().getEscobasCount(),
				player.getGameStats().isGold7() ? "Si" : "No"));
    	playerName.setText(MessageFormat.format("{0} ({1} puntos)", player.getName(), player.getPoints()));
	}
    
    public void paint(Graphics graphics) {
    	Color color = game.getCurrentPlayer() == player ? Color.YELLOW : Color.WHITE;
    	// Both colors are shared constants, so comparing references works, and the border is
    	// rebuilt only when the highlight changes.
    	if (playerName.getForeground() != color) {
    		playerName.setForeground(color);
    		infoLabel.setForeground(color);
    		setBorder(createBorder(color));
    	}
    	super.paint(graphics);
    }

	public void disableButtons() {
		// Non-human players never create the button.
		if (dropButton != null) {
			dropButton.setEnabled(false);
		}
	}
	
}
