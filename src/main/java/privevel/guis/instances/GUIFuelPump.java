/*
 * Client screen for paying at a fuel pump. It shows the owner and, for each non-empty offer slot,
 * a pay button with the item icon and an amount label. Clicking a button sends a payment packet
 * for that offer. Panel height is worked out in setupComponentsInit from the lowest occupied row,
 * so the panel shrinks to fit. The background cutout covers all but the last 4 pixels, where a
 * footer strip from texture row 128 closes the panel.
 */
package privevel.guis.instances;

import privevel.baseclasses.ColorRGB;
import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.guis.components.AGUIBase;
import privevel.guis.components.GUIComponentButton;
import privevel.guis.components.GUIComponentCutout;
import privevel.guis.components.GUIComponentItem;
import privevel.guis.components.GUIComponentLabel;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperPlayer;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.instances.PacketEntityInteractGUI;
import privevel.packets.instances.PacketTileEntityFuelPumpPayment;
import privevel.systems.LanguageSystem;

public class GUIFuelPump extends AGUIBase {
    private static final int PANEL_FOOTER_Y = 128;
    private static final int PANEL_FOOTER_HEIGHT = 4;
    private static final int OFFER_HEADER_OFFSET = 16;

    private final ATileEntityFuelPump pump;
    private final IWrapperPlayer player;
    private final String ownerName;
    private int panelHeight;

    public GUIFuelPump(ATileEntityFuelPump pump, String ownerName) {
        this.pump = pump;
        this.player = InterfaceManager.clientInterface.getClientPlayer();
        this.ownerName = ownerName;
    }

    @Override
    public void setupComponentsInit(int width, int height) {
        // Starting from row 0 means the panel always has room for at least one row, even with no
        // offers.
        int lastOfferY = FuelPumpMenu.offerY(0);
        for (int offerIndex = 0; offerIndex < ATileEntityFuelPump.OFFERS; ++offerIndex) {
            if (!pump.fuelItems.getStack(offerIndex).isEmpty()) {
                lastOfferY = Math.max(lastOfferY, FuelPumpMenu.offerY(offerIndex));
            }
        }
        // The lowest occupied row sets the height. For example, with offer 2 (offerY 57) it is 16
        // + 57 - 1 + 18 + 6 + 4 = 100; with only row 0 it is 56.
        panelHeight = OFFER_HEADER_OFFSET + lastOfferY - 1 + 18 + 6 + PANEL_FOOTER_HEIGHT;
        // panelHeight is set first, so getHeight already returns the new value during base setup.
        super.setupComponentsInit(width, height);
    }

    @Override
    public void setupComponents() {
        super.setupComponents();

        // The footer is drawn at the bottom edge of the computed height, so it moves with the
        // panel size.
        addComponent(new GUIComponentCutout(this, guiLeft, guiTop + getHeight() - PANEL_FOOTER_HEIGHT, getWidth(), PANEL_FOOTER_HEIGHT, 0, PANEL_FOOTER_Y));

        // An empty owner name is replaced by the localized unknown-owner text.
        String owner = ownerName.isEmpty() ? LanguageSystem.GUI_FUELPUMP_UNKNOWN_OWNER.getCurrentValue() : ownerName;
        addComponent(new GUIComponentLabel(guiLeft + 8, guiTop + 9, ColorRGB.DARK_GRAY, String.format(LanguageSystem.GUI_FUELPUMP_OWNER.getCurrentValue(), owner)));

        String unit = pump.getAmountUnit();
        for (int i = 0; i < ATileEntityFuelPump.OFFERS; ++i) {
            IWrapperItemStack stack = pump.fuelItems.getStack(i);
            if (!stack.isEmpty()) {
                // Copied to a local that is never reassigned so the anonymous button can capture
                // it.
                int offer = i;
                int offerX = guiLeft + FuelPumpMenu.offerX(offer) - 1;
                // Slots sit OFFER_HEADER_OFFSET below the menu's slot positions to leave room for
                // the owner line, and are moved 1 pixel up and left.
                int offerY = guiTop + OFFER_HEADER_OFFSET + FuelPumpMenu.offerY(offer) - 1;
                GUIComponentButton payButton = new GUIComponentButton(this, offerX, offerY, true) {
                    @Override
                    public void onClicked(boolean leftClick) {
                        // This payment packet carries no amount, unlike the one
                        // FuelPumpMenu.editAmount sends.
                        InterfaceManager.packetInterface.sendToServer(new PacketTileEntityFuelPumpPayment(GUIFuelPump.this.pump, GUIFuelPump.this.player, offer));
                    }
                };
                addComponent(payButton);

                GUIComponentItem item = new GUIComponentItem(payButton);
                item.stack = stack;
                addComponent(item);

                String amount = pump.fuelAmounts.get(offer).toString();
                // The unit is appended only when the pump reports a non-empty one.
                addComponent(new GUIComponentLabel(offerX + 24, offerY + 5, ColorRGB.DARK_GRAY, unit.isEmpty() ? amount : amount + " " + unit));
            }
        }
    }

    @Override
    public int getWidth() {
        return 194;
    }

    @Override
    public int getHeight() {
        return panelHeight;
    }

    @Override
    protected GUIComponentCutout createBackground() {
        // The background stops PANEL_FOOTER_HEIGHT short of the total height, and the footer
        // cutout fills that gap.
        return new GUIComponentCutout(this, guiLeft, guiTop, getWidth(), getHeight() - PANEL_FOOTER_HEIGHT, 0, 0);
    }

    @Override
    protected String getTexture() {
        return pump.getPumpGUITexture();
    }

    @Override
    protected boolean canStayOpen() {
        // The screen closes once the pump entity is no longer valid.
        return super.canStayOpen() && pump.isValid;
    }

    @Override
    public void close() {
        // The server is told the interaction ended only when this screen is the active input GUI
        // and the pump is still valid.
        if (activeInputGUI == this && pump.isValid) {
            InterfaceManager.packetInterface.sendToServer(new PacketEntityInteractGUI(pump, player, false));
        }
        super.close();
    }
}
