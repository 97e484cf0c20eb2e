/*
 * Shows a chest-style menu over an EntityInventoryContainer that may be larger than one screen. At
 * most 54 slots are shown, and PagedInventory maps each shown slot to backing index rowOffset*9 +
 * slot, so scrolling changes which stacks the same Slot objects reach. Slots are added in a fixed
 * order: visible inventory slots, then pump offer slots when a pump ID is given, then 27 main
 * player slots and 9 hotbar slots. The click handlers rely on those index ranges. Held-item
 * inventories are saved into the item on each change and on close, and an attached pump makes the
 * visible slots read-only.
 */
package torrirel;

import java.util.UUID;

import privevel.blocks.tileentities.instances.ATileEntityFuelPump;
import privevel.entities.instances.EntityInventoryContainer;
import privevel.guis.instances.FuelPumpMenu;
import privevel.items.components.AItemBase;
import privevel.items.instances.ItemDecor;
import privevel.items.instances.ItemPartInteractable;
import privevel.jsondefs.JSONDecor;
import privevel.jsondefs.JSONPart;
import privevel.mcinterface.IWrapperItemStack;
import privevel.mcinterface.IWrapperNBT;
import privevel.mcinterface.InterfaceManager;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class BuilderInventoryContainerMenu extends Container {
    /**
     * Number of inventory columns. Minecraft's chest layout is always 9 wide.
     */
    public static final int COLUMNS = 9;
    /**
     * Number of inventory rows visible at once.
     */
    public static final int VISIBLE_ROWS = 6;
    /**
     * Maximum number of logical inventory slots visible at once.
     */
    public static final int MAX_VISIBLE_SLOTS = COLUMNS * VISIBLE_ROWS;
    private final EntityInventoryContainer inventory;
    private final PagedInventory pagedInventory;
    private final InventoryPlayer playerInventory;
    private final IWrapperItemStack inventoryItem;
    /**
     * Player inventory index of the item that opened this menu, or negative when there is none;
     * that slot cannot be taken from, filled or swapped.
     */
    private final int heldPlayerSlot;
    private final int visibleSlots;
    private final int inventoryYOffset;
    /**
     * Non-null only when a pump ID was given; its presence changes the behaviour of the slots and
     * of clicks throughout.
     */
    private final FuelPumpMenu fuelPump;
    /**
     * Container index of the first player slot, after the visible slots and any OFFERS offer
     * slots.
     */
    private final int playerSlotStart;
    private final String texture;
    /**
     * Backing row shown at the top of the window, kept between 0 and getMaxRowOffset() by
     * setRowOffset.
     */
    private int rowOffset;

    public BuilderInventoryContainerMenu(InventoryPlayer playerInventory, EntityInventoryContainer inventory, String texture, IWrapperItemStack inventoryItem, int heldPlayerSlot, UUID fuelPumpID) {
        this.inventory = inventory;
        this.playerInventory = playerInventory;
        this.inventoryItem = inventoryItem;
        this.heldPlayerSlot = heldPlayerSlot;
        // Example: a 30-slot inventory shows 30 slots, while a 100-slot one shows 54 and scrolls.
        this.visibleSlots = Math.min(inventory.getSize(), MAX_VISIBLE_SLOTS);
        this.fuelPump = fuelPumpID != null ? new FuelPumpMenu(inventory.world, fuelPumpID) : null;
        this.playerSlotStart = visibleSlots + (fuelPump != null ? ATileEntityFuelPump.OFFERS : 0);
        // Without a pump, smaller inventories are moved down to centre them; for 27 slots,
        // (54-27)*18/9/2 = 27 pixels.
        this.inventoryYOffset = fuelPump != null ? 76 : (MAX_VISIBLE_SLOTS - visibleSlots)*18/COLUMNS/2;
        this.texture = texture != null && !texture.isEmpty() ? texture : "mts:textures/guis/inventory.png";
        this.pagedInventory = new PagedInventory();

        //Add fixed inventory slots. These map to a page-sized window over the backing server inventory.
        for (int i = 0; i < visibleSlots; ++i) {
            // i is a screen position, not a backing index; PagedInventory adds the row offset.
            func_75146_a(new IVSlot(pagedInventory, i, 9 + 18*(i % COLUMNS), 13 + inventoryYOffset + 18*(i / COLUMNS)));
        }

        if (fuelPump != null) {
            // The offer slots sit on a local InventoryBasic, and the stacks they display come from
            // the pump.
            InventoryBasic fuelPumpInventory = new InventoryBasic("mts.fuelpump", false, ATileEntityFuelPump.OFFERS);
            for (int i = 0; i < ATileEntityFuelPump.OFFERS; ++i) {
                func_75146_a(new OfferSlot(fuelPumpInventory, i));
            }
        }

        //Add player slots.
        for (int row = 0; row < 3; ++row) {
            for (int i = 0; i < COLUMNS; ++i) {
                int startX = 8 + 18*i;
                int startY = 140 + 18*row;
                // The main rows use player indices 9 to 35, and the hotbar, indices 0 to 8, is
                // added after them.
                func_75146_a(new PlayerSlot(playerInventory, i + row*COLUMNS + COLUMNS, startX, startY));
            }
        }
        for (int i = 0; i < COLUMNS; ++i) {
            int startX = 8 + 18*i;
            int startY = 198;
            func_75146_a(new PlayerSlot(playerInventory, i, startX, startY));
        }
    }


    public String getTexture() {
        return texture;
    }

    public FuelPumpMenu getFuelPump() {
        return fuelPump;
    }

    /**
     * Gets number of inventory slots currently visible.
     */
    public int getVisibleSlots() {
        return visibleSlots;
    }

    /**
     * Gets y offset for the fixed inventory window.
     */
    public int getInventoryYOffset() {
        return inventoryYOffset;
    }

    /**
     * Gets the current backing inventory row at the top of the fixed window.
     */
    public int getRowOffset() {
        return rowOffset;
    }

    /**
     * Gets the highest backing inventory row that can be selected to scroll.
     */
    public int getMaxRowOffset() {
        // Counts the rows beyond the first 54 slots, rounding up; with 100 slots, (100-54+8)/9 =
        // 6, so the last page shows backing 54 to 107, and indices from 100 up are unmapped.
        return inventory.getSize() > MAX_VISIBLE_SLOTS ? (inventory.getSize() - MAX_VISIBLE_SLOTS + COLUMNS - 1)/COLUMNS : 0;
    }

    /**
     * Sets the backing inventory row at the top of the fixed window.
     */
    public void setRowOffset(int requestedOffset) {
        rowOffset = Math.max(0, Math.min(getMaxRowOffset(), requestedOffset));
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        // Button ids are taken as requested row offsets, and ids outside the range are rejected.
        if (id < 0 || id > getMaxRowOffset()) {
            return false;
        } else {
            if (rowOffset != id) {
                setRowOffset(id);
                // Only a server-side player gets the func_71120_a call with this container after
                // the page changes.
                if (player instanceof EntityPlayerMP) {
                    ((EntityPlayerMP) player).func_71120_a(this);
                }
            }
            return true;
        }
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = this.field_75151_b.get(index);
		// Empty slots and slots whose func_82869_a refuses this player, such as offer slots and
		// the held item's slot, move nothing.
		if (!slot.func_75216_d() || !slot.func_82869_a(player)) {
			return ItemStack.field_190927_a;
		} else {
            ItemStack stackInSlot = slot.func_75211_c();
            ItemStack stackInSlotCopy = stackInSlot.func_77946_l();
            // There are three cases: from the visible inventory into the player slots; with a
            // pump, only between the main player rows and the hotbar; otherwise from the player
            // into the visible inventory, if the item is allowed.
            if (index < visibleSlots) {
                if (!this.func_75135_a(stackInSlot, playerSlotStart, this.field_75151_b.size(), true)) {
                    return ItemStack.field_190927_a;
                }
            } else if (fuelPump != null) {
                // The hotbar starts 27 slots after playerSlotStart, matching the order the player
                // slots were added in.
                int hotbarStart = playerSlotStart + 27;
                boolean fromPlayerInventory = index < hotbarStart;
                if (!this.func_75135_a(stackInSlot, fromPlayerInventory ? hotbarStart : playerSlotStart, fromPlayerInventory ? this.field_75151_b.size() : hotbarStart, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (!isAllowedInIVInventory(stackInSlot) || !this.func_75135_a(stackInSlot, 0, visibleSlots, false)) {
                return ItemStack.field_190927_a;
            }

            // stackInSlot may have been changed by the merge. An emptied slot is cleared; with a
            // pump, a visible slot's remainder is set back explicitly; otherwise the slot's
            // func_75218_e is called.
            if (stackInSlot.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else if (fuelPump != null && index < visibleSlots) {
                slot.func_75215_d(stackInSlot);
            } else {
                slot.func_75218_e();
            }

            slot.func_190901_a(player, stackInSlot);
            // Returns the stack as it was before the move.
            return stackInSlotCopy;
        }
    }

    @Override
    public ItemStack func_184996_a(int slotID, int dragType, ClickType clickType, EntityPlayer player) {
        // With a pump, on the server, a player who fails canConfigure can click nothing in this
        // menu.
        if (fuelPump != null && !inventory.world.isClient() && !fuelPump.canConfigure(WrapperPlayer.getWrapperFor(player))) {
            return ItemStack.field_190927_a;
        } else if (fuelPump != null && slotID >= visibleSlots && slotID < playerSlotStart) {
            if (clickType == ClickType.PICKUP && (dragType == 0 || dragType == 1)) {
                ItemStack held = player.field_71071_by.func_70445_o().func_77946_l();
                if (dragType == 1 && !held.func_190926_b()) {
                    held.func_190920_e(1);
                }
                fuelPump.setOffer(slotID - visibleSlots, new WrapperItemStack(held));
            }
            return ItemStack.field_190927_a;
        } else if (heldPlayerSlot >= 0 && clickType == ClickType.SWAP && dragType == heldPlayerSlot) {
            //Don't let players swap stuff that registered their inventory.
            return ItemStack.field_190927_a;
        } else {
            return super.func_184996_a(slotID, dragType, clickType, player);
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        // The menu stays open only while the backing inventory is valid.
        return inventory.isValid;
    }

    @Override
    public void func_75134_a(EntityPlayer player) {
        super.func_75134_a(player);
        // These steps run on the server only. The pump is told the player closed the menu, and a
        // held-item inventory is saved into the item before it is removed.
        if (fuelPump != null && !player.field_70170_p.field_72995_K) {
            fuelPump.closed(WrapperPlayer.getWrapperFor(player));
        }
        if (inventoryItem != null && !player.field_70170_p.field_72995_K) {
            //Save inventory data to the held item.
            saveHeldInventory();
            //Now that we're closed, remove the inventory.
            inventory.remove();
        }
    }

    /**
     * Puts the inventory under the "inventory" key of a fresh NBT wrapper and replaces the held
     * item's data with that wrapper.
     */
    private void saveHeldInventory() {
        IWrapperNBT data = InterfaceManager.coreInterface.getNewNBTWrapper();
        data.setData("inventory", inventory.save(InterfaceManager.coreInterface.getNewNBTWrapper()));
        inventoryItem.setData(data);
    }


    /**
     * Stacks that are not builder items are always allowed. Builder parts and decors are allowed
     * only when their definitions declare zero inventoryUnits, which keeps inventories from
     * nesting.
     */
    private static boolean isAllowedInIVInventory(ItemStack itemStack) {
        if (itemStack.func_77973_b() instanceof IBuilderItemInterface) {
            AItemBase item = ((IBuilderItemInterface) itemStack.func_77973_b()).getItem();
            //Don't allow parts or decors that have inventories into an inventory.
            //Check the definition's inventory to make sure it's zero.
            return (!(item instanceof ItemPartInteractable) || ((JSONPart) ((ItemPartInteractable) item).definition).interactable.inventoryUnits == 0) && (!(item instanceof ItemDecor) || ((JSONDecor) ((ItemDecor) item).definition).decor.inventoryUnits == 0);
        } else {
            return true;
        }
    }

    /**
     * Exposes visibleSlots indices over the backing inventory. Indices past the backing size read
     * as empty and ignore writes.
     */
    private class PagedInventory implements IInventory {
        private int getBackingIndex(int visibleIndex) {
            // Example: rowOffset 2 and index 5 give backing index 23.
            return rowOffset*COLUMNS + visibleIndex;
        }

        private boolean isMapped(int visibleIndex) {
            return getBackingIndex(visibleIndex) < inventory.getSize();
        }

        @Override
        public int func_70302_i_() {
            return visibleSlots;
        }

        @Override
        public boolean func_191420_l() {
            for (int i = 0; i < visibleSlots; ++i) {
                if (!this.func_70301_a(i).func_190926_b()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack func_70301_a(int index) {
            // Unwraps the stack from the backing WrapperItemStack; unmapped indices read as empty.
            return isMapped(index) ? ((WrapperItemStack) inventory.getStack(getBackingIndex(index))).stack : ItemStack.field_190927_a;
        }

        @Override
        public ItemStack func_70298_a(int index, int count) {
            if (!isMapped(index)) {
                return ItemStack.field_190927_a;
            } else {
                ItemStack itemStack = this.func_70301_a(index);
                // The remainder is written back through setStack so the backing inventory records
                // the change before it is reported.
                ItemStack split = itemStack.func_77979_a(count);
                inventory.setStack(new WrapperItemStack(itemStack), getBackingIndex(index));
                this.func_70296_d();
                return split;
            }
        }

        @Override
        public ItemStack func_70304_b(int index) {
            if (!isMapped(index)) {
                return ItemStack.field_190927_a;
            } else {
                ItemStack itemstack = this.func_70301_a(index);
                inventory.setStack(new WrapperItemStack(ItemStack.field_190927_a), getBackingIndex(index));
                this.func_70296_d();
                return itemstack;
            }
        }

        @Override
        public void func_70299_a(int index, ItemStack stack) {
            if (isMapped(index)) {
                inventory.setStack(new WrapperItemStack(stack), getBackingIndex(index));
                this.func_70296_d();
            }
        }

        @Override
        public int func_70297_j_() {
            // Every slot's limit comes from the backing inventory's stack size.
            return inventory.getStackSize();
        }

        @Override
        public void func_70296_d() {
            // Runs after each write. On the server it marks the pump changed and re-saves the held
            // item, so the item's data follows every edit.
            if (fuelPump != null && !inventory.world.isClient()) {
                fuelPump.markChanged();
            }
            if (inventoryItem != null && !playerInventory.field_70458_d.field_70170_p.field_72995_K) {
                saveHeldInventory();
            }
        }

        @Override
        public boolean func_70300_a(EntityPlayer player) {
            return BuilderInventoryContainerMenu.this.func_75145_c(player);
        }

        @Override
        public void func_174889_b(EntityPlayer player) {
        }

        @Override
        public void func_174886_c(EntityPlayer player) {
        }

        @Override
        public boolean func_94041_b(int index, ItemStack stack) {
            // A stack is accepted only with no pump attached, at a mapped index, when it would not
            // nest an inventory, and when the backing inventory accepts it at the backing index.
            return fuelPump == null && isMapped(index) && isAllowedInIVInventory(stack) && inventory.isStackValid(new WrapperItemStack(stack), getBackingIndex(index));
        }

        @Override
        public int func_174887_a_(int id) {
            return 0;
        }

        @Override
        public void func_174885_b(int id, int value) {
        }

        @Override
        public int func_174890_g() {
            return 0;
        }

        @Override
        public void func_174888_l() {
            // Clears only the slots in the current window, not the whole backing inventory.
            for (int i = 0; i < visibleSlots; ++i) {
                this.func_70299_a(i, ItemStack.field_190927_a);
            }
        }

        @Override
        public String func_70005_c_() {
            return "container.mts.inventory";
        }

        @Override
        public boolean func_145818_k_() {
            return false;
        }

        @Override
        public ITextComponent func_145748_c_() {
            return new TextComponentString("");
        }
    }

    private class IVSlot extends Slot {
        private IVSlot(IInventory pagedInventory, int slotScreenIndex, int startX, int startY) {
            super(pagedInventory, slotScreenIndex, startX, startY);
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            // Inventory slots are read-only while a pump is attached. Otherwise the paged inventory's rules apply.
            return fuelPump == null && pagedInventory.func_94041_b(getSlotIndex(), stack);
        }

        @Override
        public int func_75219_a() {
            // Each slot's limit follows the backing inventory's stack size, whatever the stack.
            return inventory.getStackSize();
        }

        @Override
        public int func_178170_b(ItemStack stack) {
            return inventory.getStackSize();
        }

        @Override
        public boolean func_111238_b() {
            // On the last page, slots past the backing size return false here.
            return pagedInventory.isMapped(getSlotIndex());
        }
    }

    private class OfferSlot extends Slot {
        private final int offer;

        private OfferSlot(IInventory inventory, int index) {
            super(inventory, index, FuelPumpMenu.offerX(index), FuelPumpMenu.offerY(index));
            this.offer = index;
        }

        @Override
        public ItemStack func_75211_c() {
            // Shows the pump's offer when it has one, otherwise the stack in the local
            // InventoryBasic.
            IWrapperItemStack display = fuelPump.getOffer(offer);
            return display == null ? super.func_75211_c() : ((WrapperItemStack) display).stack;
        }

        @Override
        public void func_75215_d(ItemStack stack) {
            super.func_75215_d(stack);
            // On the client, setting the slot also updates the pump's offer so the display stays
            // in step.
            if (inventory.world.isClient()) {
                fuelPump.setOffer(offer, new WrapperItemStack(stack));
            }
        }

        @Override
        public boolean func_82869_a(EntityPlayer player) {
            // Offers can't be taken or placed through the slot; func_184996_a handles clicks on
            // them.
            return false;
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return false;
        }
    }

    private class PlayerSlot extends Slot {
        private PlayerSlot(IInventory inventory, int slotID, int startX, int startY) {
            super(inventory, slotID, startX, startY);
        }

        @Override
        public boolean func_82869_a(EntityPlayer playerIn) {
            // heldPlayerSlot is a player inventory index, so it is compared with getSlotIndex
            // rather than the container index.
            return heldPlayerSlot < 0 || this.getSlotIndex() != heldPlayerSlot;
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return (heldPlayerSlot < 0 || this.getSlotIndex() != heldPlayerSlot) && super.func_75214_a(stack);
        }
    }
}
