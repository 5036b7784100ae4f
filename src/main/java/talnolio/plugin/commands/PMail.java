/*
 * Runs an offline mail command between players and keeps each recipient's mail as a text file
 * named by their UUID under the plugin's Mail folder, one message per line as "sender~text". With
 * no arguments, onCommand lists the caller's mail. "send <name> <words...>" appends a line to the
 * recipient's file. "delete all" removes the caller's file, and "delete <n>" rewrites it without
 * line n. Listing and single deletion both number lines from 1 in file order, so a deletion
 * renumbers every later message. The constructor creates the Mail folder that every later read and
 * write depends on.
 */
package talnolio.plugin.commands;

import talnolio.plugin.AEPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PMail implements ExtendedCommand
{
    public PMail() {
        // mkdir only creates the last folder level, so this succeeds only when the plugin data
        // folder already exists.
        File dir = new File(AEPlugin.Instance.getDataFolder() +"/Mail");
        if (!dir.exists()){
            dir.mkdir();
        }
    }

    @Override
    public String CommandName() { return "pmail"; }

    @Override
    public String Permission() { return "talnolio.plugin.commands.pmail"; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player) {
            Player player = (Player) sender ;
            if (!player.hasPermission(Permission())) {
                AEPlugin.Instance.NoPermission(sender);
                return true;
            }

            // Covers every player the server has a record of, online or not, so mail can reach
            // someone who is logged off.
            OfflinePlayer[] players = Bukkit.getOfflinePlayers();

            if (args.length <= 0) {
                CheckMessages(player);
                return true;
            }
            else if(args[0].toLowerCase().equals("send") && args.length > 2)
            {
                // This branch needs at least three arguments. The name match ignores case, so
                // "/pmail send Steve hi there" finds a player named "steve".
                String sendTo = args[1].toLowerCase();
                String msg = GetMessage(args);
                // The first matching name wins. If nothing matches, control leaves the branches
                // and the method returns false.
                for (OfflinePlayer target: players) {
                    if(target.getName().toLowerCase().equals(sendTo))
                    {
                        SendMessage(player, target, msg);
                        return true;
                    }
                }
            }
            else if (args[0].toLowerCase().equals("delete")) {
                // "delete" with any argument count other than two falls through to the final
                // return false.
                if(args.length == 2)
                {
                    if(args[1].toLowerCase().equals("all"))
                    {
                        DeleteAllMessages(player);
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Messages deleted!");
                    }
                    else {
                        Integer msgNum = 0;

                        try {
                            // A non-integer such as "x" makes parseInt throw, so the command
                            // returns false. Zero, negative and too-large numbers go to
                            // DeleteSingleMessage, which reports them as missing.
                            msgNum = Integer.parseInt(args[1]);
                        }
                        catch(Exception ex) {
                            return false;
                        }
                        DeleteSingleMessage(player, msgNum);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void DeleteAllMessages(Player player) {
        //define file
        File file = new File(AEPlugin.Instance.getDataFolder() + "/Mail/" + player.getUniqueId() + ".txt");
        try {
            if (file.exists())
            {
                // The whole file is the mailbox, and CheckMessages reports no mail when the file
                // is absent.
                file.delete();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void SendMessage(Player player, OfflinePlayer target, String msg) {
        //define file
        File file = new File(AEPlugin.Instance.getDataFolder() + "/Mail/" + target.getUniqueId() + ".txt");

        try{
            // The first "~" ends the sender's name, so the text may hold more. A line break inside
            // the text would split this entry into extra messages when read back.
            String entry = player.getName() + "~" + msg + "\n";
            // Append mode keeps earlier mail and creates the file if it is absent.
            FileWriter fw = new FileWriter(file,true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(entry);
            bw.close();
            fw.close();
            player.sendMessage(ChatColor.LIGHT_PURPLE + "Message Sent!");

            // Only online recipients are told now, and offline ones see the mail when they run
            // /pmail.
            if(target.isOnline()) {
                target.getPlayer().sendMessage("You have received mail. Use /pmail to read");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ReadMessage(Player player, Integer msgNum) {

    }

    public static void CheckMessages(Player player) {
        String line;
        ArrayList<String> lines = new ArrayList<String>();
        // Uses the same UUID-based path that SendMessage writes to.
        File file = new File(AEPlugin.Instance.getDataFolder() + "/Mail/" + player.getUniqueId() + ".txt");
        Integer idx;

        Boolean hasMessages = false;

        try {
            if (file.exists()) {
                idx = 0;
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                while ((line = br.readLine()) != null) {
                    lines.add(line);
                    idx++;
                }
                br.close();
                fr.close();

                if(idx > 0)
                {
                    hasMessages = true;
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Messages");
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "=============================================");
                    idx = 0;
                    for (String s: lines) {
                        // The limit of 2 splits at the first "~" only, so "Alex~a~b" shows as
                        // "From: Alex - a~b".
                        String[] parts = s.split("~", 2);
                        // idx is incremented before it is printed, so numbering starts at 1,
                        // matching the count in DeleteSingleMessage.
                        idx++;
                        player.sendMessage(ChatColor.DARK_PURPLE + idx.toString() + ") From: " + parts[0] + " - " + parts[1]);
                    }
                }
            }

            // Reached both when the file is missing and when it has no lines.
            if(!hasMessages)
            {
                player.sendMessage(ChatColor.LIGHT_PURPLE + "You have no messages.");
            }

        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void DeleteSingleMessage(Player player, Integer msgNum) {
        String line;
        ArrayList<String> lines = new ArrayList<String>();
        File file = new File(AEPlugin.Instance.getDataFolder() + "/Mail/" + player.getUniqueId() + ".txt");
        Integer idx;

        try {
            if (file.exists()) {
                idx = 0;
                boolean msgFound = false;
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                while ((line = br.readLine()) != null) {
                    // idx is incremented first so the first line is number 1, and every line
                    // except the chosen one is kept.
                    idx++;

                    if(msgNum.intValue() != idx.intValue()) {
                        lines.add(line);
                    }
                    else {
                        msgFound = true;
                    }
                }
                br.close();
                fr.close();

                // A number matching no line leaves the file untouched.
                if(msgFound == false)
                {
                    player.sendMessage("Message does not exist!");
                    return;
                }

                //reconstruct file
                file.delete();

                // Without append, FileWriter starts the file empty. Kept lines go back in their
                // old order, so deleting 2 of 3 makes the old message 3 become message 2.
                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                for (String s: lines) {
                    bw.write(s + "\n");
                }
                bw.close();
                fw.close();
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Message #" + msgNum + " deleted!");
            }
            else
            {
                // A missing file means the player has never received mail or deleted it all.
                player.sendMessage(ChatColor.LIGHT_PURPLE + "You have no messages.");
                return;
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the arguments from index 2 onward with a space after each word, so
     * ["send","Bob","hi","all"] gives "hi all " with a trailing space.
     */
    private String GetMessage(String[] args) {
        String msg = "";

        Integer i = 2;

        while(i < args.length) {
            msg += args[i] + " ";
            i++;
        }
        return msg;
    }
}
