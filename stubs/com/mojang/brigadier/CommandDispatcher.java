// Stand-in for Brigadier's API: the command tree; runs space-separated input against it.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    /** A literal that exists already is merged into: the later command replaces the earlier. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // This returns the merged node in the tree, where Brigadier returns the freshly built
        // node.
        return root.getChild(node.getName());
    }

    /** Literals first, then arguments that parse the word; the last node's command runs. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> args = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = node.getChild(word);
            if (next != null && next.getType() != null) next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> c : node.getChildren()) {
                if (next != null) break;
                if (c.getType() == null) continue;
                try {
                    args.put(c.getName(), c.getType().parse(word));
                    next = c;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
