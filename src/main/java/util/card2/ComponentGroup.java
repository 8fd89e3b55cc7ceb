/*
 * Keeps four CardComponent arrays (active, pending, closed and fallback), each null until its
 * setter runs. Setters store a clone of the given array and getters return a clone or null, so the
 * group never shares an array object with callers; the components inside are shared. releaseAll
 * calls release on the components of each non-null array in the order active, pending, closed,
 * fallback. All methods also update the static counterA and counterB shared across instances.
 */
package util.card2;

public final class ComponentGroup {
   /**
    * null means never set; getters then return null rather than an empty array.
    */
   private CardComponent[] activeComponents = null;
   private CardComponent[] pendingComponents = null;
   private CardComponent[] closedComponents = null;
   private CardComponent[] fallbackComponents = null;
   private static int counterA = 1;
   private static int counterB = 0;

   public CardComponent[] getPending() {
      // Equals counterA + 11; with counterA 1 it is 12.
      counterB = ((counterA ^ 11) + ((counterA & 11) << 1)) % 128;
      CardComponent[] pending = this.pendingComponents;
      if (pending == null) {
         counterA = ((counterB & 99) + (counterB | 99)) % 128;
         if (counterA % 2 == 0) {
            int unused = 8 / 0;
         }

         return null;
      }

      // Shallow copy: the returned array is new, but its elements are the same components.
      return (CardComponent[])pending.clone();
   }

   public CardComponent[] getActive() {
      counterB = (((counterA | 93) << 1) - (counterA ^ 93)) % 128;
      if (counterB % 2 != 0) {
         throw null;
      } else if (this.activeComponents == null) {
         counterB = ((counterA ^ 57) + ((counterA & 57) << 1)) % 128;
         return null;
      } else {
         CardComponent[] activeCopy = (CardComponent[])this.activeComponents.clone();
         int counter = (((counterA | 63) << 1) - (counterA ^ 63)) % 128;
         counterB = counter;
         if (counter % 2 != 0) {
            throw null;
         } else {
            return activeCopy;
         }
      }
   }

   public void setActive(CardComponent[] cardComponentArr) {
      counterA = (counterB + 5) % 128;
      // A null argument throws NullPointerException from clone, leaving the field unchanged.
      this.activeComponents = (CardComponent[])cardComponentArr.clone();
      counterB = ((counterA & 95) + (counterA | 95)) % 128;
      if (counterB % 2 != 0) {
         int unused = 10 / 0;
      }

   }

   public CardComponent[] getFallback() {
      counterA = (counterB + 5) % 128;
      if (counterA % 2 == 0) {
         throw null;
      } else if (this.fallbackComponents == null) {
         counterB = (((counterA | 87) << 1) - (counterA ^ 87)) % 128;
         return null;
      } else {
         CardComponent[] fallbackCopy = (CardComponent[])this.fallbackComponents.clone();
         counterA = (counterB + 123) % 128;
         return fallbackCopy;
      }
   }

   /**
    * The arrays are not cleared afterwards, so a later call releases the same components again.
    */
   public void releaseAll() {
      counterA = (counterB + 65) % 128;
      if (this.activeComponents != null) {
         CardComponent[] active = this.activeComponents;
         int activeLength = active.length;
         int index = 0;

         while(index < activeLength) {
            // A null element throws NullPointerException and stops releasing the rest.
            CardComponent component = active[index];
            counterB = (((counterA | 111) << 1) - (counterA ^ 111)) % 128;
            if (counterB % 2 != 0) {
               component.release();
               index += 113;
            } else {
               component.release();
               ++index;
            }
         }
      }

      CardComponent component;
      CardComponent[] components;
      int length;
      if (this.pendingComponents != null) {
         components = this.pendingComponents;
         length = components.length;

         // Releases every pending component in array order.
         for(int index = 0; index < length; ++index) {
            component = components[index];
            counterB = (counterA + 27) % 128;
            component.release();
         }
      }

      if (this.closedComponents != null) {
         components = this.closedComponents;
         counterB = ((counterA ^ 83) + ((counterA & 83) << 1)) % 128;
         length = components.length;
         int index = 0;

         while(index < length) {
            component = components[index];
            counterA = (counterB + 37) % 128;
            if (counterA % 2 == 0) {
               component.release();
               index += 118;
            } else {
               component.release();
               ++index;
            }
         }
      }

      if (this.fallbackComponents != null) {
         components = this.fallbackComponents;
         counterA = (counterB + 33) % 128;
         length = components.length;

         // Releases every fallback component in array order.
         for(int index = 0; index < length; ++index) {
            component = components[index];
            component.release();
         }
      }

      counterA = ((counterB ^ 39) + ((counterB & 39) << 1)) % 128;
      if (counterA % 2 == 0) {
         int unused = 87 / 0;
      }

   }

   public void setPending(CardComponent[] cardComponentArr) {
      counterA = (counterB + 97) % 128;
      // Cloned before storing, so later writes to the caller's array do not reach the group.
      CardComponent[] pendingCopy = (CardComponent[])cardComponentArr.clone();
      if (counterA % 2 == 0) {
         this.pendingComponents = pendingCopy;
         throw null;
      } else {
         this.pendingComponents = pendingCopy;
      }
   }

   public void setFallback(CardComponent[] cardComponentArr) {
      counterA = ((counterB & 55) + (counterB | 55)) % 128;
      // Same copy-on-store rule as setPending; a null argument throws before the field changes.
      CardComponent[] fallbackCopy = (CardComponent[])cardComponentArr.clone();
      if (counterA % 2 == 0) {
         this.fallbackComponents = fallbackCopy;
         throw null;
      } else {
         this.fallbackComponents = fallbackCopy;
      }
   }

   public void setClosed(CardComponent[] cardComponentArr) {
      counterA = ((counterB & 77) + (counterB | 77)) % 128;
      // Same copy-on-store rule as the other setters.
      CardComponent[] closedCopy = (CardComponent[])cardComponentArr.clone();
      if (counterA % 2 == 0) {
         this.closedComponents = closedCopy;
         throw null;
      } else {
         this.closedComponents = closedCopy;
         counterB = ((counterA & 9) + (counterA | 9)) % 128;
         if (counterB % 2 != 0) {
            int unused = 30 / 0;
         }

      }
   }

   public CardComponent[] getClosed() {
      counterA = (counterB + 95) % 128;
      boolean present;
      if (counterA % 2 == 0) {
         CardComponent[] closedComponents = this.closedComponents;
         int unused = 64 / 0;
         present = closedComponents != null;
      } else {
         present = this.closedComponents != null;
      }

      if (!present) {
         counterB = ((counterA ^ 125) + ((counterA & 125) << 1)) % 128;
         if (counterB % 2 != 0) {
            throw null;
         } else {
            return null;
         }
      }

      // Returns a fresh copy, so callers cannot replace elements of the stored closed array.
      CardComponent[] closedCopy = (CardComponent[])this.closedComponents.clone();
      counterB = (counterA + 77) % 128;
      if (counterB % 2 != 0) {
         int unused = 81 / 0;
      }

      return closedCopy;
   }
}
