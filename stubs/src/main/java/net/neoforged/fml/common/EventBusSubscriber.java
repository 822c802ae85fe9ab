// Stand-in for FML's @EventBusSubscriber: a class whose static @SubscribeEvent methods go on the game bus.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";
}
