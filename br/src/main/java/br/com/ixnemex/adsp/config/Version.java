/*
 * Registers a fixed sequence of version labels and compilation entries with the TAVersioning base
 * class once, when the class is initialized, and then reads the base's current version and
 * compilation back through static getters. A static initializer makes every registration call in
 * textual order. Each block starts with a mainVersion call, the subVersion rows under it follow,
 * and one versionEnd call closes the whole sequence. The two registering methods declared here
 * drop one argument each before delegating, so only the version string, compilation number,
 * information text and show flag reach the base. Calling getVersion or getCompilation on Version
 * first runs the initializer, so those reads always come after the registrations.
 */
package br.com.ixnemex.adsp.config;

import s.lib.version.TAVersioning;

/**
 * Extends TAVersioning so that the inherited versionEnd call and the explicitly qualified base
 * calls are reachable. The class declares no fields, so whatever the registrations build is held
 * by the base class, not by this one.
 */
public class Version extends TAVersioning {

	static {

		// Static initializer. The JVM runs it once, when Version is first initialized, for example
		// by the first call to Version.getVersion(), and TAVersioning is initialized before it. An
		// unqualified two-argument mainVersion call or four-argument subVersion call here matches
		// this class's own methods by arity, so every call in this block goes through the
		// narrowing wrappers below. If any call throws, initialization fails with
		// ExceptionInInitializerError, and later uses of Version then fail with
		// NoClassDefFoundError.
		mainVersion("1.4.7", "Versão beta");
		// Four subVersion rows follow this opener, and all of them pass compilation 592. Many rows
		// share a compilation number. Each row is still forwarded as its own base call, so a
		// number never stands for a single entry.
		subVersion(592, "Ajustar status de MUTE e SOLO", "B6-1173", true);
		subVersion(592, "Botão de retirar solo geral", "B6-1169", true);
		// This call and the next pass exactly the same four arguments. Both are forwarded, so the
		// base receives the same entry twice. Keeping, merging or rejecting the repeat is left
		// entirely to TAVersioning.
		subVersion(592, "Botão de enviar logs imediatamente", "B6-1158", true);
		subVersion(592, "Botão de enviar logs imediatamente", "B6-1158", true);

		// 22 subVersion rows follow, with compilations running from 591 down to 584. Compilation
		// 584 alone accounts for eleven of them. Call order, not the compilation value, decides
		// the sequence the base receives.
		mainVersion("1.4.6", "Versão beta");
		subVersion(591, "Gravar config com solo", "B6-1165", true);
		subVersion(591, "Limites de VUS", "B6-1157", true);
		subVersion(590, "Alterado titulo e tela de seleção de modo", "B6-1152", true);
		subVersion(589, "Comportamento do RESET", "B6-1149", true);
		subVersion(589, "Lang em inputSelect", "B6-1151", true);
		subVersion(588, "Padronizar interface.", "B6-1150", true);
		subVersion(587, "input select multicanal impossibilidade de selecionar entrada analogica", "B6-1146", true);
		subVersion(586, "Menu ComboBox abrindo em offset de área visível", "B6-1147", true);
		subVersion(586, "Limitar FIR a 1 schema para todos os modelos.", "B6-1144", true);
		subVersion(585, "Desabilitar canais analógicos quando há backups analógicos selecionados", "B6-1139", true);
		subVersion(585, "Impedir exportação entre matrizes de produtos diferentes", "B6-1143", true);
		subVersion(584, "máscara nos edits de volume", "B6-1136", true);
		subVersion(584, "regras de selecao de analogico como backup", "B6-1138", true);
		// The escaped quotes put literal double-quote characters into the information text. The
		// base receives the resulting characters, not the backslashes.
		subVersion(584, "indicacao de \"sem backup\" na tela de inputselect multicanal", "B6-1137", true);
		subVersion(584, "InputSelectorDual - Seleção de modo indo sem confirmação", "B6-1141", true);
		subVersion(584, "visualização as opcoes de back quando aparece na parte inferior da tela", "B6-1142", true);
		subVersion(584, "InputSelect Stereo não está indo", "B6-1140", true);
		subVersion(584, "Limites 0 a -80 no Volume Multicanal", "B6-1134", true);
		subVersion(584, "Legenda de Volume (DB) no input select", "B6-1135", true);
		subVersion(584, "Correção de FIR NULL", "B6-1130", true);
		subVersion(584, "LM416F no VertControl", "B6-1030", true);
		// This is the last row before the next mainVersion call. Blank lines between calls carry
		// no meaning to Java; only the order of the calls changes what the base receives.
		subVersion(584, "InputSelectorDual para LM416F no VertControl", "B6-1031",true);
		

		// Eleven rows follow, and their compilations are not written in descending order: 581,
		// 580, 583, 582, 581, 580, 579 and so on down to 575. Because rows are forwarded exactly
		// as written, the base receives that order. No sorting or duplicate check happens in this
		// class.
		mainVersion("1.4.5", "Versão beta");
		subVersion(581, "mudar limites vermelho/laranja/verde para vus", "B6-1157", true);
		subVersion(580, "opção de reiniciar deve sempre estar desligada após carga de configuração", "B6-1153", true);
		subVersion(583, "Aplicação checando no servidor as releases no login", "B6-1120", true);
		// Passes null as the item and false as the show flag. The null never reaches the base,
		// because subVersion discards the item argument; only the compilation, the text and the
		// false flag are delivered.
		subVersion(582, "Compilação Ramos", null, false);
		// This row and the next share information text and item but pass 581 and then 580. They
		// are two separate forwarded calls that differ only in the compilation number.
		subVersion(581, "Login de LAYLA com tratamento para não haver exceptions (generic blocks)", "B6-1130", true);
		subVersion(580, "Login de LAYLA com tratamento para não haver exceptions (generic blocks)", "B6-1130", true);
		subVersion(579, "Problema em Mute ao retirar Solo", "B6-1129", true);
		subVersion(578, "FirmwareUpdate-Invertido sequencia de DSP-UC", "B6-1120", true);
		subVersion(577, "FirmwareUpdate-NewProtocol", "B6-1120", true);
		subVersion(576, "InputSelector-DualMode", "B6-1030", true);
		subVersion(575, "Mensagem de mute quando parentedMute.", "B6-1119", true);

		// 31 rows follow, from compilation 574 down to 560. The first two carry identical text
		// under 574 and 573, so the text alone never identifies a row; the compilation number is
		// what sets them apart.
		mainVersion("1.4.4", "Versão beta");
		subVersion(574, "AFMGMessage_List", "B6-1110", true);
		subVersion(573, "AFMGMessage_List", "B6-1110", true);
		subVersion(572, "Tamanho da área de trabalho", "B6-1106", true);
		subVersion(571, "Exportar volume - exportar sem limitação", "B6-1101", true);
		subVersion(570, "Exportar matrizes - limitar processings, para evitar que LM216F exporte para LM416F", "B6-820", true);
		subVersion(570, "Exportar volume - limpar seleção prévia", "B6-1103", true);
		subVersion(570, "Exportar processamento - limpar seleção prévia", "B6-1104", true);
		subVersion(570, "Exportar configurações de matrizes - limpar seleção prévia", "B6-1102", true);
		subVersion(569, "Fazer verificação de versão na entrada do software", "B6-1093", true);
		subVersion(568, "LANG-mensagem errada ao desvincular", "B6-1087", true);
		subVersion(567, "Novo usuário admnistrador da aplicação e server", "B6-1090", true);
		subVersion(565, "Aplicação usando HTTPS em PRD, mas HTTP em HML.", "B6-1080", true);
		subVersion(565, "Fechar tela de update após iniciar update", "B6-1080", true);
		subVersion(565, "Adicionar modelo em cada caixa/canal", "B6-1076", true);
		subVersion(565, "Barra de títulos da aplicação crescendo e diminuindo", "B6-1084", true);
		subVersion(565, "Botão de update da aplicação apontando pro server novo", "B6-1085", true);
		subVersion(564, "Possibilitar configurar equipamento bloqueado na troca de matriz offline", "B6-1064", true);
		// This row and the next repeat the same text and item under 564 and then 563. Each one is
		// forwarded separately to the base.
		subVersion(564, "Mudança de servidor para a máquina nova", "B6-1065", true);
		subVersion(563, "Mudança de servidor para a máquina nova", "B6-1065", true);
		subVersion(563, "Não permitir dragg de caixa offline", "B6-1073", true);
		subVersion(563, "Retirar modelo 416 da virtual", "B6-1072", true);
		subVersion(563, "Barra de título da aplicação", "B6-1074", true);
		subVersion(562, "Desconectar caixas ao trocar de usuário", "B6-846", true);
		subVersion(562, "Modelo sobreposto quando em modo de referência", "B6-1070", true);
		subVersion(562, "Problema de digitação do edit de ratio do compressor", "B6-1068", true);
		subVersion(561, "Pasta de dados diferente quando em HML", "B6-953", true);
		// This row and the two after it pass null for the item and false for show. Dropping the
		// item makes them differ from their neighbours only in the false flag handed to the base.
		subVersion(561, "Textos na lang - update btn, e com senha", null, false);
		subVersion(561, "WIP - Logs de dragging", null, false);
		subVersion(561, "WIP - Novo log de DEVICE", null, false);
		subVersion(560, "Correção de acentuação", "B6-1066", true);
		subVersion(560, "ReplaceConfiguration -Possibilitar configurar equipamento bloqueado na troca de matriz offline", "B6-1063", true);

		// 41 rows follow, from compilation 559 down to 547. Rows that share a compilation number
		// stay in the order written, because each subVersion call is delegated immediately, with
		// no buffering in this class.
		mainVersion("1.4.3", "Versão beta");
		subVersion(559, "Liberar salvar em qualquer modo", "B6-1059", true);
		subVersion(558, "Limpar senha ao abrir tela de bloqueio", "B6-1060", true);
		subVersion(557, "Log de meters com o nome da config em uso", "B6-1043", true);
		subVersion(557, "Liberar arrastar mesmo em NOOP para substituir devices offline", "B6-1055", true);
		subVersion(557, "Lista de testes: Aceitar somente 6 números", "B6-1053", true);
		subVersion(556, "Implementação geral de senha de bloqueio", "B6-1029", true);
		subVersion(556, "Bloquear EASE quando em modo limitado", "B6-1041", true);
		subVersion(556, "Limpar erro de input ao pressionar uma tecla", "B6-1051", true);
		subVersion(556, "Limpar senha ao abrir tela de bloqueio", "B6-1049", true);
		subVersion(555, "MatrizVirtual não pode receber comandos de security", "B6-1058", true);
		subVersion(555, "Desabilitar botão ao invés de esconder", "B6-1054", true);
		subVersion(555, "Mensagem de erro quando desbloqueio por senha", "B6-1050", true);
		subVersion(554, "Senha de bloqueio - Fluxo implementado", "B6-1029", true);
		subVersion(554, "Pasta de logs diferentes de hml e produção", "B6-1033", true);
		subVersion(553, "Senha de bloqueio", "B6-1029", true);
		subVersion(553, "Edição de título de controle respeitando NOOP", "B6-1028", true);
		subVersion(553, "Texto OPB", "B6-1027", true);
		subVersion(553, "Ocorrendo envio para equipamento NOOP", "B6-983", true);
		subVersion(552, "Consumo de login extended - HASH NO SERVIDOR, não mais na aplicação.", "B6-102", true);
		subVersion(552, "Login sempre checando no servidor", "B6-1026", true);
		subVersion(551, "Eliminar devices inúteis (depois de replace) das configurações antigas de salvar e carregar, após replace", "B6-1023", true);
		subVersion(551, "Eliminar itens de segurança antigos", "B6-1021", true);
		subVersion(551, "Não mostrar mensagem de NOOP quando não for operação real", "B6-1022", true);
		subVersion(550, "UpdateLIB", "B6-1018", true);
		subVersion(550, "Exception genérica em ZLib", "B6-1018", true);
		subVersion(550, "Erro 0xA73F quando sem internet", "B6-1017", true);
		subVersion(550, "Security Ops na tela da caixa, acima de address", "B6-1011", true);
		subVersion(550, "Menu de segurança da matriz ao carregar config", "B6-1019", true);
		// The missing space after the opening parenthesis has no effect on the call. The arguments
		// are an int, two strings and a boolean, like every other row.
		subVersion(549,"Bloquear opções de controles bloqueadas quando em modo NOOP", "B6-1016", true);
		subVersion(549, "Login de DEVELOPER só funciona em ENTRAR AUTOMATICAMENTE.", "B6-1020", true);
		subVersion(549, "Bloquear NOOP, não permitir salvar config.", "B6-1008", true);
		subVersion(548, "Após reset, deixar equipamento em modo padrão", "B6-1010", true);
		subVersion(548, "Challenge no reset de fábrica quando acessado pela matriz.", "B6-1009", true);
		subVersion(548, "Erro ao vincular proprietário", "B6-1007", true);
		subVersion(547, "Mensagem para tentativa de operação quando em modo NOOP", "B6-1002", true);
		subVersion(547, "Posição de mensagem de erro", "B6-1006", true);
		subVersion(547, "Mensagem de modo NOOP no botão Firmaker", "B6-1003", true);
		subVersion(547, "Operações de reinício em modo não operacioanal", "B6-1001", true);
		subVersion(547, "Sumir botão de caixas vinculáveis", "B6-1004", true);
		subVersion(547, "Ajuste de texto da LAN", "B6-1000", true);
		subVersion(547, "Exception em Novo delay", "B6-947", true);
		
		
		// 29 rows follow, from compilation 546 down to 538. Every row here passes a non-null item
		// and true for show.
		mainVersion("1.4.2", "Versão beta");
		subVersion(546, "Novo delay", "B6-947", true);
		subVersion(545, "Correção de botão que aparece mas não deveria", "B6-980", true);
		subVersion(545, "Login de usuário na barra de título quando em DEV/HML", "B6-985", true);
		subVersion(544, "Exception bruno", "B6-984", true);
		subVersion(544, "Bug de segurança", "B6-980", true);
		subVersion(544, "Configuração do usuário sempre enviando", "B6-975", true);
		subVersion(544, "Mensagem de falta de internet mal posicionada", "B6-981", true);
		subVersion(544, "Adicionar texto LANG NÃO OPERACIONAL.", "B6-982", true);
		subVersion(543, "Mudar fonte da LAN para monospaced.", "B6-921", true);
		subVersion(543, "WEB - Checagem de tradução automática de idiomas.", "B6-978", true);
		subVersion(542, "Modo operacional - op. permitidas", "B6-958", true);
		subVersion(542, "Modo operacional - bloqueio dos controles", "B6-951", true);
		subVersion(542, "Checagem de porta TCP - tinha saído quando mexemos no login", "B6-958", true);
		subVersion(541, "Correção de O na lan", "B6-974", true);
		subVersion(541, "Send de log forçado cada vez que o usuário sai da aplicação", "B6-977", true);
		subVersion(540, "Reset de device precisa limpar o status dele na web", "B6-967", true);
		subVersion(540, "Logs de exception - PAULO TECNOSHOW", "B6-966", true);
		subVersion(540, "Lang de SEG", "B6-963", true);
		// The \n inside this literal is an escape for a real newline character, so the information
		// text handed to the base spans two lines.
		subVersion(540, "Mensagens com \n no servidor", "B6-890", true);
		subVersion(540, "Alteração de modo de segurança individual", "B6-952", true);
		subVersion(539, "Servlet de release de proprietário", "B6-969", true);
		subVersion(539, "Retorno de resposta setOwner", "B6-968", true);
		subVersion(539, "Estado Operacional", "B6-967", true);
		subVersion(538, "Bloquear todos os equipamentos sem bloqueio", "B6-964", true);
		subVersion(538, "Desbloquear todos os equipamentos com bloqueio", "B6-965", true);
		subVersion(538, "Vincular proprietários à todos equipamentos", "B6-961", true);
		subVersion(538, "Desvincular equipamentos do proprietário", "B6-962", true);
		subVersion(538, "Desativação de limite de operação", "B6-956", true);
		subVersion(538, "[WEB]Tela de atendimento do suporte ", "B6-900", true);
		
		
		// 61 rows follow, the largest block in the initializer, from compilation 537 down to 516.
		// Six of them pass null and false instead of an item and true. The item is dropped either
		// way, so the show flag is the only argument besides compilation and text that differs.
		mainVersion("1.4.1", "Versão beta");
		subVersion(537, "Comunicação com servlet para set de propriedade", "B6-945", true);
		subVersion(537, "Registro de propriedade somente com internet", "B6-899", true);
		subVersion(537, "Só enviar mute e noise para caixas limitadas", "B6-888", true);
		subVersion(537, "Não mandar nada para caixas travadas", "B6-857", true);
		subVersion(537, "Tela de proprietário para código de desbloqueio", "B6-923", true);
		subVersion(536, "Erro ao desbloquear proprietário - TIMEOUT DE 10 SEGUNGOS NO BOTÃO", "B6-935", true);
		subVersion(535, "Segurança em massa: limitação RELEASE", "B6-931", true);
		subVersion(535, "Segurança em massa: limitação SET", "B6-930", true);
		subVersion(535, "Segurança em massa: bloqueio RELEASE", "B6-929", true);
		subVersion(535, "Segurança em massa: bloqueio SET", "B6-928", true);
		subVersion(535, "Segurança em massa: proprietário RELEASE", "B6-927", true);
		subVersion(535, "Segurança em massa: proprietário SET", "B6-926", true);
		subVersion(535, "Reset de fábrica", "B6-925", true);
		// This row and the next pass null and false. They are forwarded with the false flag in the
		// same way as every other row.
		subVersion(535, "Segurança em massa", null, false);
		subVersion(534, "Reset Factory", null, false);
		subVersion(533, "Mensagem de erro sobre senha", "B6-891", true);
		subVersion(533, "Botões voltar/fechar.", "B6-896", true);
		subVersion(532, "Indicar propriedade e bloqueio/limitação", "B6-915", true);
		subVersion(532, "Envio de código de liberação de caixa", "B6-862", true);
		subVersion(532, "Segurança no emulador", "B6-903", true);
		subVersion(532, "Servidor de HML com cor diferente de PRD", "B6-895", true);
		subVersion(532, "Ignorar hifens de challenge", "B6-898", true);
		subVersion(532, "Tela de desbloqueio em massa", "B6-892", true);
		// This row and the two after it pass null and false, under compilations 532 and 531.
		subVersion(532, "Propriedade", null, false);
		subVersion(531, "respostas de OK/ERROR funcionais.", null, false);
		subVersion(531, "Emulador e SW com implementação de um byte a mais no ack.", null, false);
		subVersion(530, "Emulador com login funcional em modo secureLogin", "B6-878", true);
		subVersion(530, "Telas de segurança mostrando o challenge na tela..", "B6-878", true);
		subVersion(529, "WIP - telas de segurança enviando os comandos corretos pro emulador.", "B6-878", true);
		subVersion(528, "Aponta pra HOMOLOGAÇÃO", "B6-893", true);
		subVersion(527, "Tela de desvincular em massa", "B6-893", true);
		subVersion(527, "Tela de desbloqueio em massa", "B6-892", true);
		subVersion(527, "Adicionar <DESENVOLVIMENTO> no aplicativo quando fora de PRD", "B6-887", true);
		subVersion(527, "Telas de bloqueio e limitação", "B6-886", true);
		subVersion(527, "Telas de segurança", "B6-878", true);
		subVersion(526, "Botão mostrando HML", null, false);
		subVersion(526, "Componentes de Wizzard - textos no PROD.", "B6-886", true);
		subVersion(525, "Telas de Bloqueio e Limitação", "B6-886", true);
		subVersion(524, "Tratamento de algumas exceptions", "B6-883", true);
		subVersion(524, "Versão do usuário indo pro banco de dados.", "B6-883", true);
		subVersion(524, "Versão inicial de backup remoto", "B6-882", true);
		subVersion(524, "Ambientes separados - homologação e produção", "B6-788", true);
		subVersion(524, "Mudado nome da attack para Vertcon em algumas mensagens de email- REQUER SERVER", "B6-876", true);
		subVersion(524, "Aponta pra homologação", "B6-788", true);
		subVersion(524, "Exception sem admin logado", "B6-875", true);
		subVersion(523, "Botões de limitar", "B6-879", true);
		subVersion(521, "DUPLICADA - Telas modais ficando atrás de outros componentes ao redimensionar a aplicação - ARQUIVADA", "B6-864", true);
		subVersion(521, "Telas modais ficando atrás de outros componentes ao redimensionar a aplicação.", "B6-835", true);
		// The escaped quotes around the quoted phrase become literal quote characters in the text
		// the base receives.
		subVersion(520, "Função LIMPAR APLICAÇÃO, retorna ela para o status de \"acabou de abrir\"", "B6-867", true);
		subVersion(519, "Canal 1 do VU de compressão com imagem diferente - NÃO É BUG", "B6-884", true);
		subVersion(519, "Canal do VU de compressão.", "B6-853", true);
		subVersion(519, "Mensagens em LANG - Nome default da matriz", "B6-853", true);
		subVersion(519, "Mensagens em LANG - Entrada e Backup, na inputSelector", "B6-852", true);
		subVersion(519, "Mensagens em LANG - Device", "B6-850", true);
		subVersion(519, "MenuItem de exportar controles de acordo com isEditing", "B6-874", true);
		subVersion(519, "Adicionar mensagens de que o user necessida te confirmação.", "B6-818", true);
		subVersion(519, "Mensagens de \"User Já Existe\".", "B6-872", true);
		subVersion(518, "Melhoria de botão de FWUp", "B6-851", true);
		subVersion(518, "Melhoria de tela de FWUp", "B6-866", true);
		subVersion(517, "Botões de update manual somente para administradores", "B6-836", true);
		subVersion(516, "Atualização remota de fw", "B6-866", true);

		// Sixteen rows follow, from compilation 515 down to 513. One information text appears
		// under both 515 and 514 with the same item. Those are two independent calls, so the base
		// receives that text twice with different compilations.
		mainVersion("1.3.72", "Correção de bugs");
		subVersion(515, "Alterar tela de configurações", "B6-869", true);
		subVersion(515, "Idioma no server - Can't Add", "B6-808", true);
		subVersion(515, "Exception - desconhecida", "B6-854", true);
		subVersion(515, "Exception - compressor", "B6-865", true);
		subVersion(515, "Recuperação de senha imediata", "B6-830", true);
		subVersion(515, "Trocar senha interno - retirado", "B6-859", true);
		subVersion(515, "Logs de configuração do usuário", "B6-826", true);
		subVersion(515, "Edits do compressor e delay", "B6-868", true);		
		subVersion(515, "Envio de logs para o servidor", "B6-616", true);
		subVersion(514, "Requisição de senha de liberação via suporte", "B6-784", true);
		subVersion(514, "Envio de senha na conexão de caixas bloqueadas", "B6-783", true);
		subVersion(514, "Criar liberação de caixas (suporte)", "B6-780", true);
		subVersion(514, "Criar bloqueio e liberação de caixas ", "B6-779", true);
		subVersion(514, "Implementar requisição de código (propretário/suporte)", "B6-861", true);		
		subVersion(514, "Envio de logs para o servidor", "B6-616", true);		
		subVersion(513, "WIP-Trabalhando no bloqueio das caixas", "B6-845", true);
		

		// Fifteen rows follow, from compilation 512 down to 505. All of them pass an item and true
		// for show.
		mainVersion("1.3.71", "Correção de bugs");
		subVersion(512, "WIP-Trabalhando no bloqueio das caixas", "B6-845", true);
		subVersion(512, "Exception", "B6-844", true);
		subVersion(511, "Mensagem errada ao errar senha", "B6-829", true);
		subVersion(510, "Reiniciar Parametros - set de seleção de entrada", "B6-837", true);
		subVersion(510, "Corrigido texto de nova senha", "B6-840", true);
		subVersion(510, "Corrigido loop de atualização dual", "B6-659", true);
		subVersion(509, "Meter Stat log removido sinal de negativo", "B6-833", true);
		subVersion(508, "Meter Stat novo protocolo", "B6-833", true);
		subVersion(508, "Corrigido firmware update", "B6-833", true);
		subVersion(507, "Meter Stat", "B6-833", true);
		subVersion(506, "Tecla tab", "B6-822", true);
		subVersion(506, "Aumentar botões", "B6-815", true);
		subVersion(505, "Adição de mensagens de idioma", "B6-814", true);
		subVersion(505, "Tratamento de exceptions para quando não se consegue conexão com o servidor.", "B6-821", true);
		subVersion(505, "Trocar senha de usuários - erros no servlet.", "B6-723", true);
		
		// Twenty rows follow, from compilation 504 down to 494. The three rows passing null and
		// false sit in the middle of the block. They are forwarded in place, not moved to the end.
		mainVersion("1.3.70", "Correção de bugs");
		subVersion(504, "Limpar telas de criação de usuários", "B6-813", true);
		subVersion(504, "Correção de ordem dos idiomas", "B6-813", true);
		subVersion(503, "Botão de checar update", "B6-678", true);
		subVersion(502, "Criação de usuários via servlet", "B6-678", true);
		subVersion(501, "Problema ao criar usuário - após fechar o software", "B6-696", true);
		subVersion(501, "Usuário logando sem confirmar e-mail", "B6-810", true);
		subVersion(501, "Criação de usuários via servlet", "B6-678", true);
		subVersion(501, "Move by selection", "B6-807", true);
		subVersion(500, "FWUpdate - Logs para teste", "B6-659", true);
		subVersion(500, "SWUpdate - Notificação", "B6-787", true);
		subVersion(500, "Reiniciar geral - todos com uma tela.", "B6-795", true);
		subVersion(500, "Adicionar controles a todos os canais - BUG", "B6-797", true);
		subVersion(500, "Corrigido problema de pink noise (alterar valor setava todos)", "B6-790", true);
		subVersion(499, "Erro ao enviar atualização", "B6-798", true);
		subVersion(498, "Alterado toda a hierarquia de submodulos", null, false);
		subVersion(497, "Alterado projeto pra restaurar build.xml", null, false);
		subVersion(495, "Restore build.", null, false);
		subVersion(494, "Testar exception em usuário diferente", "B6-796", true);
		subVersion(494, "Limpar logs do sistema para logs essenciais", "B6-793", true);
		subVersion(494, "Novo sistema de logs", "B6-616", true);
		
		// Thirteen rows follow, from compilation 493 down to 486. The last three pass null and
		// false.
		mainVersion("1.3.69", "Correção de bugs");
		subVersion(493, "Parser de numero", "B6-756", true);
		subVersion(493, "LIBRARY - Timeout de 10millis no evento de weel, com count", "B6-758", true);
		subVersion(493, "LIBRARY - Problema de edição de texto", "B6-775", true);
		subVersion(493, "Usuários", "B6-411", true);
		subVersion(492, "Seleção de cor", "B6-757", true);
		subVersion(491, "Nomes de matrizes", "B6-764", true);
		subVersion(490, "Mudança geral de usuários", "B6-411", true);
		subVersion(490, "Usuários e Links no menu de configurações gerais", "B6-766", true);
		subVersion(490, "Pink CH16 enviando -80", "B6-778", true);
		subVersion(489, "Correção de bugs de usuários", "B6-411", true);
		subVersion(488, "Teste de usuarios", null, false);
		subVersion(487, "BUGS DE VIRTUAL", null, false);
		subVersion(486, "Bugs diversos", null, false);
		
		// Fourteen rows follow, from compilation 485 down to 482. Two of them pass null and false,
		// and the rest pass an item and true.
		mainVersion("1.3.68", "Correção de bugs");
		subVersion(485, "Substituir OFFLINE não pode ir pra LAN", "B6-754", true);
		subVersion(485, "Substituir device precisa trocar somente o device onde foi solto", "B6-761", true);
		subVersion(485, "Substituição de matriz virtual por real", "B6-762", true);
		subVersion(485, "Retorno de device virtual", "B6-718", true);
		subVersion(485, "Bloqueio de merge em matriz splittada", "B6-767", true);
		subVersion(485, "Retirado as bordas de debug da infoPanel", null, false);
		subVersion(484, "Exception quando dragging de painel zerado.", "B6-763", true);
		subVersion(483, "Infopanel baseada em grupos", "B6-722", true);
		subVersion(482, "Exception em biblioteca - pointList.empty() return", null, false);
		subVersion(482, "Bloquear matriz para não permitir dragg após splitt", "B6-749", true);
		subVersion(482, "Alinhar texto de Fir Bloqueado por FIRMAKER", "B6-713", true);
		subVersion(482, "Export config de Matriz - export InputSelector", "B6-716", true);
		subVersion(482, "Grupo de proc. enviando params apra 2º processamento", "B6-744", true);
		subVersion(482, "Alteração de imagens de VU (Painel preto)", "B6-745", true);
		
		// Twenty rows follow: one under 481, thirteen under 480 and six under 479. The single 481
		// row passes null and false.
		mainVersion("1.3.67", "Correção de bugs");
		subVersion(481, "Painel VUs preto (teste) ", null, false);
		subVersion(480, "Link ALL e unlink ALL a partir do cabeçalho.", "B6-736", true);
		subVersion(480, "BUG de arrastar caixa em working tenta mover a matriz. Substituir apenas se estiver na LAN", "B6-743", true);
		subVersion(480, "Mensagens do REPLACE OFFLINE vindo do lang.", "B6-737", true);
		subVersion(480, "Mensagens do SUBSTITUIR vindo do lang.", "B6-733", true);
		subVersion(480, "Tela global de VUs", "B6-722", true);
		subVersion(480, "Replace OFFLINE, sync automatico de seleção", "B6-739", true);
		subVersion(480, "Seleção de entrada ao substituir virtual", "B6-742", true);
		subVersion(480, "OFFSET de mensagem de matriz", "B6-727", true);
		subVersion(480, "Reiniciar geral - pergunta de resync", "B6-699", true);
		subVersion(480, "Desconexão do emulador trava o próprio", "B6-748", true);
		subVersion(480, "Ao INSTALAR o software, avisar sobre conexão com internet", "B6-728", true);
		subVersion(480, "erro em caso de múltiplas instâncias", "B6-740", true);
		subVersion(480, "Limite de zoom", "B6-708", true);
		subVersion(479, "Separação de texto e título da PANEL de load Config", "B6-711", true);
		subVersion(479, "Retornar a função do device virtual", "B6-718", true);
		subVersion(479, "Bug de replace em situação específica", "B6-732", true);
		subVersion(479, "Replace de OFFLINE sem sincronia de firmaker e de FIR", "B6-738", true);
		subVersion(479, "Replace de OFFLINE sem sincronia de seleção de entrada", "B6-739", true);
		subVersion(479, "Exception quando endSelectedIndex for -1", "B6-735", true);
		
		// 32 rows follow, from compilation 478 down to 467. Some rows pass an empty string as the
		// item and others pass null. Because subVersion drops the item unread, the two forms reach
		// the base in the same way.
		mainVersion("1.3.66", "Correção de bugs");
		subVersion(478, "Bug quando em firmware corrompido - trava a aplicação", "B6-", true);
		subVersion(478, "Usuário sem direito deve ter o direito de sair", "B6-695", true);
		subVersion(478, "TESTAR TUDO DE SALVAR E CARREGAR de matriz em segundo nível de splitt", "B6-719", true);
		subVersion(478, "Tela de perfil com fontes grandes", "B6-689", true);
		subVersion(478, "Tecla tab para mudar user/pass/retype", "B6-693", true);
		subVersion(478, "Bugs diversos não catalogados", null, false);
		subVersion(477, "Configuração de perfil - texto com placeholders", "B6-694", true);
		subVersion(477, "Bug de splitt secundário de matriz já splittada", "B6-720", true);
		subVersion(477, "Scroll piscando quando em SYNC", "B6-700", true);
		subVersion(477, "Bug de scroll", "B6-721", true);
		subVersion(476, "Reiniciar geral HARDWARE - Pergunta de sincronizar agora", "B6-699", true);
		subVersion(476, "Valor máximo de Q do ALLPASS2 em 30", "B6-715", true);
		subVersion(476, "Novos defaults em filtros.", "B6-714", true);
		subVersion(476, "Reiniciar geral software - filtros externos", "B6-698", true);
		subVersion(476, "Regra de + e - do volume no ganho dos filtros PEQ e SH", "B6-705", true);
		subVersion(476, "Exception ao adicionar matriz em matriz splittered", "B6-717", true);
		subVersion(476, "Divisão de matriz - input limitado ao tamanho", "B6-701", true);
		subVersion(476, "Bug de função replace", "B6-632", true);
		subVersion(475, "Checagem do canal 2 V10L.", "B6-706", true);
		subVersion(475, "Delay limitado em 10microsegundos", "B6-703", true);
		// This row and the three after it pass null and false, under compilations 474 down to 472.
		// Two of them carry identical text under 473 and 472.
		subVersion(474, "Corrigido problema de envio de reset durante o processo de load de configuração", null, false);
		subVersion(473, "Logs indo para arquivo específico, sincronizado", null, false);
		subVersion(472, "TryCatch no webserver em caso de erro de parser", null, false);
		subVersion(472, "Logs indo para arquivo específico, sincronizado", null, false);
		subVersion(471, "Delay com medida base em MS.", "B6-703", true);
		subVersion(471, "Volume filho não salva hierarquia de mute", "B6-707", true);
		subVersion(471, "Delay - mudança de tempos", "B6-702", true);
		subVersion(470, "Retirado botão de send logs", "", true);
		subVersion(469, "Retirado log por conta da pasta de logs", "", true);
		subVersion(469, "Seleção de linguagem com nome por extenso vindo do server", "B6-665", true);
		subVersion(468, "Corrigido manifest", "", true);
		subVersion(467, "ZLib_MT", "", true);
		
		// Seventeen rows follow, from compilation 466 down to 458. Items appear as an empty
		// string, as null with true and as null with false. Since the item is dropped, only the
		// show flag separates these combinations when they reach the base.
		mainVersion("1.3.65", "Diversos redesigns de telas.");

		subVersion(466, "regeracao de versao", "", true);
		subVersion(465, "Fontes grandes tela do usuário", "B6-690", true);
		subVersion(465, "Reenvio de email", "B6-680", true);
		subVersion(465, "Fontes Grandes", "B6-689", true);
		subVersion(465, "Ação de usuário", "B6-679", true);
		subVersion(465, "Loop de update", "B6-659", true);
		subVersion(464, "Campo de email na tela de login maior", "B6-383", true);
		subVersion(464, "Borda preta na tela de login", "B6-644", true);
		subVersion(464, "Nome da pasta da aplicação à partir da aplicação", "B6-671", true);
		subVersion(464, "Funções de API REST", "", true);
		// Null is passed together with true here, so a null item does not imply a false show flag;
		// the two arguments are independent.
		subVersion(464, "Ajuste nos artefatos de geracao de workflow", null, true);
		subVersion(463, "Garante instalaçao exe e msi compatíveis no windows", null, true);
		subVersion(462, "Retirada da geração de termos e ícone no dmg para mac", null, true);
		subVersion(461, "Criação de usuários a partir da aplicação", "B6-685", true);
		subVersion(460, "Termo de uso", "B6-686/B6-676", true);
		subVersion(459, "Instaladores, icones mac, pasta no windows", null, true);
		subVersion(458, "precisoarrumar", null, false);
		
		// Two rows follow, under compilations 457 and 456. The first passes null and false, and
		// the second passes an item and true.
		mainVersion("1.3.64", "Diversos redesigns de telas.");
		subVersion(457, "Nova versão", null, false);
		subVersion(456, "Export de controles", "B6-427", true);
		
		// Twenty rows follow: twelve under 455, two under 454, five under 453 and one under 452.
		// The blank line after the 455 rows does not start a new block. Those later rows are still
		// made before the next mainVersion call.
		mainVersion("1.3.63", "Diversos redesigns de telas.");
		subVersion(455, "Correção de lang de export de controles", "B6-427", true);
		subVersion(455, "Juntar arquivo de upgrade", "B6-484", true);
		subVersion(455, "Garantir atualização após queda de conexão", "B6-635", true);		
		subVersion(455, "Desconexão quando em modo de update", "B6-643", true);
		subVersion(455, "Redesign da tela de update", "B6-472", true);
		subVersion(455, "Ajuste de logs", "B6-651", true);
		subVersion(455, "Idiomas", "B6-412", true);
		subVersion(455, "Rede", "B6-", true);
		subVersion(455, "Fir Proxy", "B6-629", true);
		subVersion(455, "Reinciar caixas", "B6-656", true);
		subVersion(455, "Nomenclaturas de export", "B6-419", true);
		subVersion(455, "Bugs de exportar", "B6-656", true);
		
		// This row and the next carry identical text and compilation but different items. Once
		// subVersion drops the item, the base receives two identical calls.
		subVersion(454, "Infopanel com zoom", "B6-604", true);
		subVersion(454, "Infopanel com zoom", "B6-419", true);
		subVersion(453, "União de dois firmwares","B6-626", true);
		subVersion(453, "Bloqueio de continuação quando ocorre desconexão.", "B6-365", true);
		subVersion(453, "Mensagem de confirmação com informação sobre energia", "B6-472", true);
		subVersion(453, "Mensagens de DEBUG em tela - PASSO A PASSO", "B6-626", true);
		subVersion(453, "Mudanças em core para permitir alteração de emulador.", "B6-626", true);
		subVersion(452, "União de dois firmwares","B6-626", true);		

		// Eleven rows follow, from compilation 451 down to 449. The final row passes null and
		// false.
		mainVersion("1.3.62", "Diversos redesigns de telas.");
		subVersion(451, "Retorno do saveButton e do syncButton", "B6-626", true);
		subVersion(450, "Novo sistema de idiomas", "B6-412", true);
		subVersion(450, "Corrigido vários problemas do idiomas.", "B6-412", true);
		subVersion(450, "Redesign de tela de carregar", "B6-626", true);
		subVersion(450, "Redesign de tela de MiniPanel", "B6-472", true);
		subVersion(450, "Link de todos os canais - uso de título", "B6-631", true);
		subVersion(450, "Redesign da tela de Splitt de Matrizes", "B6-622", true);
		subVersion(450, "Imagem da caixa quando estiver fora de edição", "B6-507", true);
		subVersion(450, "Imagem da tela de login", "B6-384", true);
		
		subVersion(449, "Aumento das caixas de fundo de close", "B6-641", true);
		subVersion(449, "Diversos", null, false);

		// Fifteen rows follow, from compilation 448 down to 446. Three of the 448 rows pass null
		// and false.
		mainVersion("1.3.61", "Novo nome da aplicação - VertControl");
		subVersion(448, "Novo nome VertControl", null, false);
		subVersion(448, "Edit de nome LPF-HPF", "B6-459", true);
		subVersion(448, "Bordao selectbox", "B6-457", true);
		subVersion(448, "Salvar ao fechar o software", "B6-588", true);
		subVersion(448, "OUTROS - Imagens mudadas", null, false);
		subVersion(448, "OUTROS - Programador do Micro - programa externo", null, false);
		subVersion(447, "Info de setup corrente.", "B6-636", true);
		subVersion(446, "Info de botão: HPF/LPF", "B6-459", true);
		subVersion(446, "Info de botão: PEQ", "B6-454", true);
		subVersion(446, "Info de botão: APF1", "B6-460", true);
		subVersion(446, "Info de botão: APF2", "B6-461", true);
		subVersion(446, "Limitação de frequência", "B6-496", true);
		subVersion(446, "Reset LPF/HPF", "B6-497", true);
		subVersion(446, "Link - texto", "B6-584", true);
		subVersion(446, "Ordens dos botões diamantes", "B6-399", true);		
		
		
		// 23 rows follow, from compilation 445 down to 440. Four of them pass null and false.
		mainVersion("1.3.60", "Várias alterações de tela/lang/alinhamento");
		subVersion(445, "Carregar configuração com device offline mostrando OFF ao ir pra rede.", null, false);
		subVersion(444, "Debug: erasing memory quando vier part0 do update step", null, false);
		subVersion(444, "Correção de volume positivo no salvar e carregar", null, false);		
		subVersion(443, "DIVERSOS - Alterações de janela de FIRMAKER RESET e GROUP RESET", "B6-599", true);		
		subVersion(443, "DIVERSOS - Offset de botões em textos centralizados", "B6-627", true);
		subVersion(443, "Retirar ponto de exclamação", "B6-621", true);
		subVersion(443, "Redimensionar bloco de volume", "B6-500", true);
		subVersion(443, "Texto de inclinação", "B6-458", true);
		subVersion(442, "Mensagem nos grupos de processamento", "B6-465", true);
		subVersion(442, "Textos do título dos grupos de controle", null, false);
		subVersion(441, "Texto DB no equ", "B6-394", true);
		subVersion(440, "Textos na tela de seleção de entrada - reiniciar", "B6-394", true);
		subVersion(440, "Textos diversos", "B6-425", true);
		subVersion(440, "Imagens diversas de filtros", "B6-430", true);
		subVersion(440, "Lang Diversos com # retirados", "B6-456", true);
		subVersion(440, "Textos do Firmaker", "B6-564", true);
		subVersion(440, "Mensagem do Merge de Matrizes", "B6-585", true);
		subVersion(440, "Gráfico do Filtro FIR", "B6-593", true);
		subVersion(440, "Q do PEQ com passo de 0.1", "B6-452", true);
		subVersion(440, "Ganho do PEQ com passo de 0.1", "B6-453", true);
		subVersion(440, "Mostrar Fase", "B6-449", true);
		subVersion(440, "Esconder processamentos", "B6-598", true);
		subVersion(440, "Escala de DB - aguardando print", "B6-494", true);
		
		// Nine rows follow, from compilation 439 down to 435, and every one passes null and false.
		mainVersion("1.3.59", "Rollback");
		subVersion(439, "Mudança de server", null, false);
		subVersion(438, "Arquivo de LANG alterado", null, false);
		subVersion(437, "Imagem PinkNoise, lowShelving, highShelving, vuInOut, compressor e LOGO alteradas para novo padrão (ainda ruim).", null, false);
		subVersion(437, "Alterações de texto no lang", null, false);
		subVersion(437, "Alteração de reset", null, false);		
		subVersion(437, "Correção de merge que não enviava o VUChannel para a InfoPanel", null, false);
		subVersion(437, "Números dos canais do compressor.", null, false);
		subVersion(436, "SendLogs desativado para o automático, mas ativo no manual", null, false);
		subVersion(435, "Rollback de versões", null, false);
		

		// Eleven rows follow, from compilation 434 down to 427, all with null and false. Two
		// consecutive 431 rows pass identical arguments, so the base receives that call twice.
		mainVersion("1.3.58", "ProcessorMerge");
		subVersion(434, "Log por device. ", null, false);
		subVersion(433, "String de log da tela de configuração", null, false);
		subVersion(432, "Listening automático sem precisar reiniciar o software.", null, false);
		subVersion(432, "BYPASS do log do Otavio", null, false);		
		subVersion(431, "Reverse fir quando enviando via firmaker.", null, false);
		subVersion(431, "Reverse fir quando enviando via firmaker.", null, false);	
		subVersion(431, "Pink Noise corrigido", null, false);
		subVersion(431, "Alterações do Otavio de log", null, false);
		subVersion(431, "Alterações do Otavio de seleção de interface de rede", null, false);
		subVersion(429, "Mesma 426, mas sem o volume do fir, e com o firmaker invertendo", null, false);
		subVersion(427, "Mesma 426, mas sem o volume do fir", null, false);
		

		// The same version string as the previous opener is passed again. This class forwards the
		// repeat unchanged and does no duplicate check. Nine rows follow, from compilation 426
		// down to 422.
		mainVersion("1.3.58", "ProcessorMerge");
		subVersion(426, "Mudança no BUILD pra pegar a versão e empacotar automaticamente", null, false);
		
		subVersion(424, "Mudanças no arquivo de LANG", "B6-595", true);
		subVersion(424, "InputSelector habilitando botão REINICIAR", "B6-394", true);
		subVersion(424, "InputSelector com botões de TODOS", "B6-532", true);
		
		subVersion(424, "Resync de meterActive", "B6-549", true);
		
		subVersion(423, "SlowSend OFF, VUSUpdateOne, COM LOGS", "B6-601", true);
		subVersion(423, "SlowSend OFF, VUSUpdateOne, SEM LOGS", null, false);
		subVersion(422, "SlowSend OFF, VUSUpdateOne", null, false);
		subVersion(422, "SlowSend OFF, VUSUpdateOne, COM LOGS", null, false);
		
		// 46 rows follow, from compilation 421 down to 391, and all of them pass null and false.
		mainVersion("1.3.57", "ProcessorMerge");
		subVersion(421, "SlowSend OFF", null, false);
		subVersion(420, "Alterações do Otavio", null, false);
		subVersion(419, "Alterações do Otavio", null, false);
		subVersion(418, "tamanho da InfoPanel fixa em 1500", null, false);
		subVersion(417, "tamanho da InfoPanel fixa em 1500", null, false);
		subVersion(416, "Parametros scrollPlus e zoom para a tela da InfoPanel do grupo", null, false);
		subVersion(415, "Scroll horizontal na tela de InfoPanel do Grupo", null, false);
		subVersion(414, "Novas imagens de Equs", null, false);
		subVersion(413, "Bloqueio de controles.", null, false);
		subVersion(412, "Log ativado", null, false);
		subVersion(411, "Novas imagens de VUs disabled", null, false);
		subVersion(410, "VUs na tela global por matriz.", null, false);
		subVersion(409, "Mute, Solo e Pink funcionando no GroupInfoPanel", null, false);
		subVersion(408, "Deletado TODAS AS ALTERAÇÕES do Otavio.", null, false);
		subVersion(407, "Tentativa de alteração do NORMALIZER DO FIR, sem sucesso", null, false);
		subVersion(406, "Bugs diversos (Solo/Mute, Dragging, moveToTop, Nº CH VU, remove VU, exceptions, etc)", null, false);
		subVersion(405, "Mudança de imagens do VU e de logo", null, false);
		subVersion(404, "Adição de 8 biquads no meio dos endereços.", null, false);
		subVersion(403, "Bloqueio de canal", null, false);
		subVersion(402, "Mudança das mensagens de Enable/Disable do mute e solo.", null, false);
		subVersion(402, "Mute e Solo corrigido", null, false);
		subVersion(401, "correção do PinkNoise da MiniPanel", null, false);
		subVersion(401, "Correção de bug de merge que devolve o device pra tela", null, false);
		subVersion(401, "Correção de bug de deletar filha que deixa os canais bagunçados na mãe", null, false);	
		subVersion(401, "VU do compressor correto na tela de compressor", null, false);
		subVersion(401, "Alinhamento de componentes de texto no compressor, e no FASE do EQUGraph", null, false);
		subVersion(401, "Retirada de borda azul de todos os EQUInputs do EQUGraph", null, false);
		subVersion(400, "Retirado borda azul do compressor, borda amarela do equGraph, controles de delay bloqueados após a criação, ", null, false);
		subVersion(399, "Compressor funcionando com os vus antigos, ainda precisamos mudar o mesmo", null, false);
		subVersion(398, "Alteração Bruno para teste de volume +24", null, false);
		subVersion(397, "Iniciado alteração de painel do compressor, para retirar os VUs do global e colocar em painel próprio - INACABADO", null, false);
		subVersion(397, "Corrigido bug que fazia o Carregar Referência não devolver os devices de Splitt Filho para a lan.", null, false);
		subVersion(396, "Bug que perde device quando deleta matriz splitt filha.", null, false);
		subVersion(395, "Grupo de processamento não limitante em matrizes.", null, false);
		subVersion(394, "Segundo Splitt não carregava o localOffset junto com a mãe.", null, false);
		subVersion(393, "Correção de bug de FIR desabilitado quando importa referência.", null, false);
		subVersion(392, "Dragg interno entre matrizes splittered bloqueado", null, false);
		subVersion(392, "Modificado o criador de matrizes para levar todos os devices virtuais da mesma para as novas matrizes splitt.", null, false);
		subVersion(392, "Bug de salvar e carregar que não carregava os canais offset de matrizes splitt em mais de 2 devices", null, false);
		subVersion(391, "Cor de texto quando o device for virtual ", null, false);
		subVersion(391, "Mudança de nomes do inputSelector", null, false);
		subVersion(391, "Bug do botão diamante do Sync Azul", null, false);
		subVersion(391, "Bug de juntar matrizes pela tela (work to work) não apagava a matriz origem.", null, false);
		subVersion(391, "Bug de reenvio de firmaker", null, false);
		subVersion(391, "Pequenos bugs de salvar", null, false);
		subVersion(391, "Carregar ok, continuar ok, referência ok", null, false);
		
		

		// Six rows follow, from compilation 390 down to 388, all with null and false. They are
		// split by blank lines, which have no effect on call order.
		mainVersion("1.3.56", "ProcessorMerge");
		subVersion(390, "Carregar OK, referencia errada", null, false);
		subVersion(390, "retorno de slowSend", null, false);
		subVersion(390, "Bug de link quando deleta a matriz.", null, false);
						
		subVersion(389, "SlowSend default false", null, false);
		subVersion(389, "Salvar e carregar após MERGE e splitt.", null, false);
		
		subVersion(388, "Matrizes com array para o salvar e carregar do processador", null, false);
		

		// 36 rows follow, from compilation 387 down to 370. Only four of them pass an item with
		// true; the rest pass null and false.
		mainVersion("1.3.55", "Salvar e Carregar - Bugs diversos");

		subVersion(387, "Correções de dígitos do delay", "B6-536", true);
		subVersion(386, "Correções de dígitos do delay", "B6-536", true);
		subVersion(386, "Volume limitando entre -80+18", "B6-575", true);
		subVersion(386, "Mudança de método de dragging para adicionar aos filhos", null, false);
		subVersion(386, "Adição da criação de device virtual", null, false);
		subVersion(386, "Correção de carregar virtual", null, false);
		subVersion(386, "Correção de adição offline", null, false);
		subVersion(386, "Correção de matriz splitt", null, false);
		subVersion(385, "Alteração de condição de botão enabled no processing", null, false);
		subVersion(384, "Command no mouseEvent", null, false);
		subVersion(383, "Novo nome VertControl", null, false);
		subVersion(383, "Continuar de onde parou", null, false);
		subVersion(382, "Correção de processing que não reseta DelayEnabled", null, false);
		// The escaped quotes and the vertical bar inside them are ordinary characters of the text
		// passed on.
		subVersion(381, "Bug de sincronia da função \"Desabilitar|Habilitar todos\" dentro do processing", null, false);
		subVersion(380, "Timeout de 10 segundos.", null, false);
		subVersion(379, "Correção moveToTop na tela principal de working que fazia as telas de confirmação ficarem \"atrás\" da tela working.", null, false);
		subVersion(379, "Correção de parâmetros de ambiente.", null, false);
		subVersion(379, "Melhorias de load.", null, false);
		subVersion(378, "Corrigido carregar do processamento interno.", null, false);
		subVersion(377, "Salvar e carregar baseado em IP", null, false);
		subVersion(376, "Botão de envio automático de volume fake para o Renato.", null, false);
		subVersion(376, "Firmaker GroupItem bypass no botão diamante carregando no carregar.", null, false);		
		subVersion(376, "Criar trava pra impedir um controle de processamento de linkar em dois devices.", "B6-543", true);
		subVersion(376, "Correção de exceptions quando meterUserChannel é null", null, false);
		subVersion(376, "Correção de exceptions quando Coefs de fir é null", null, false);
		subVersion(375, "Correção do eternal while quando cell=null", null, false);
		subVersion(375, "Bugs diversos do salvar e carregar.", null, false);
		subVersion(374, "Exception no caso de EP null tratada na observation do TDevice.", null, false);
		subVersion(373, "Correções diversas de bugs que o Bruno achou nos testes do salvar e carregar.", null, false);
		subVersion(372, "Logs de TCP com IP do device.", null, false);
		subVersion(371, "Correção de exception quando não há logs para ser enviados.", null, false);
		subVersion(371, "Correção de inputSelector NULL no momento de salvar.", null, false);
		subVersion(371, "Correção da fase do gráfico do FIR", null, false);
		subVersion(370, "Implementações OTAVIO de FIR+PEQ", null, false);
		subVersion(370, "Correção de bloqueio de fir que não envia", null, false);
		subVersion(370, "Correção de quando haviam dois controles de processamento linkados, não desbloqueava o fir", null, false);
		
		// Seven rows follow, from compilation 369 down to 365. The two 368 rows pass an item with
		// true, and the other five pass null and false.
		mainVersion("1.3.53", "Salvar e Carregar");
		subVersion(369, "Correção de quando haviam dois controles de processamento linkados, não desbloqueava o fir", null, false);
		subVersion(369, "Salvar e carregar inicial, salvando matriz splitt e alguns controles.", null, false);
		
		subVersion(368, "Fase no filtro FIR de -180 a +180", "B6-545", true);		
		subVersion(368, "Limitação do fir em 512 a 1024, com preenchimento de zeros ", "B6-562", true);
		
		subVersion(367, "Ping de 10s.", null, false);
		subVersion(366, "Clear flag do firmaker no momento de devolver pra lan.", null, false);
		subVersion(365, "Reiniciando o salvar e carregar", null, false);
		
		// 29 rows follow, from compilation 364 down to 350, all with null and false. Thirteen of
		// them share compilation 350.
		mainVersion("1.3.52", "FIR Schema");
		subVersion(364, "Bloqueio condicional de fir manual. Bloqueia apenas quando todos os paineis contêm firmaker.", null, false);
		subVersion(363, "Fir reset no painel quando enableFirManual=false", null, false);
		subVersion(362, "Mudança da mensagem de bloqueio.", null, false);
		subVersion(362, "Bloqueio de updateProcessorBlock em caso de firmakerEnabled", null, false);
		subVersion(362, "Correção de envio de firbypass no momento do link.", null, false);
		subVersion(361, "Mensagem temporária (fora de LANG) de firmaker bloqueado", null, false);
		subVersion(361, "Bloqueio de módulo FIR quando houver firmaker", null, false);
		subVersion(361, "Save and Load preparado pra salvar e carregar", null, false);
		subVersion(361, "Corrigido firmaker bypass pelo painel principal.", null, false);				
		subVersion(360, "Firmaker Clear", null, false);
		subVersion(359, "Problemas do Firmaker resolvidos, exceto excluir e exceto botão global.", null, false);
		subVersion(358, "Firmaker enviando em matriz splittered", null, false);
		subVersion(357, "Firmaker Bypass excluido e substituido por firBypass na recepção do firmaker.", null, false);
		subVersion(356, "Firmaker vindo do easefocus enviando todos os comandos, volume, bypass e taps.", null, false);
		subVersion(356, "FirVolume setando em 0 quando menor que 0.", null, false);
		subVersion(355, "Alteração de debug e normalizar fir", null, false);
		subVersion(354, "Logs", null, false);
		subVersion(352, "Enviando volumefir", null, false);
		subVersion(352, "Enviando fir nos canais", null, false);
		subVersion(352, "FIRBYPASS forçado em false, deletado firmakerBypass", null, false);
		subVersion(351, "Inicial, processando e enviando no canal 1, mas com erro no emulador.", null, false);
		subVersion(350, "OfflineMode quando detectar crashed bytes", null, false);
		subVersion(350, "Logs de TCPIn e TCPOut", null, false);
		subVersion(350, "Botão de limpeza de memória quando ficar preso algo sem confirmação", null, false);
		subVersion(350, "Corrigido slowSend que dava stackOverflow", null, false);
		subVersion(350, "online novamente realiza resync", null, false);
		subVersion(350, "Alteração de flag de changed nos módulos", null, false);
		subVersion(350, "Log de FIRSchema", null, false);
		subVersion(350, "Resync ocorre apenas quando o equipamento vier pra rede ou sair dela.", null, false);
		
		// Nineteen rows follow, from compilation 349 down to 341. Seven pass an item with true,
		// and the rest pass null and false.
		mainVersion("1.3.51", "Split de matrizes");
		subVersion(349, "Logs de TCP pra ver possíveis problemas.", null, false);
		subVersion(348, "A retirada de um painel de controle de um device faz o crossover resetar.", null, false);
		subVersion(348, "Refatoração do criador de Operations.", null, false);
		subVersion(347, "Input Selector resetado quando volta pra rede.", null, false);
		subVersion(346, "Painel des-selecionado quando volta pra rede", null, false);
		subVersion(345, "InputSelector com marcação corrigida para o padrão do processador", null, false);
		subVersion(345, "InputSelector de acordo com os canais na matriz", "B6-396", true);
		subVersion(345, "Splitt de matrizes", "B6-398", true);
		subVersion(345, "Excluir matrizes", "B6-486", true);
		subVersion(344, "Quando a matriz vai pra tela, não pode enviar comandos a não ser o que tem que ser enviado (RESET-INPUT)", "B6-526", true);
		subVersion(343, "Quando a matriz vai pra tela, não pode enviar comandos a não ser o que tem que ser enviado (RESET-INPUT)", "B6-526", true);
		subVersion(343, "Quando o equipamento entra na rede, não pode enviar nada.", "B6-525", true);
		subVersion(342, "Novo método de splitt", null, false);
		subVersion(341, "Iniciando alterações de splitt", null, false);
		subVersion(341, "Correções que enviam a versão no fwUpdate", null, false);
		subVersion(341, "Log TCP OUT", null, false);
		subVersion(341, "Correção de fwUpdate que permitia fazer a atualização mesmo com versão maior (ex 255.255)", "B6-504", true);
		subVersion(341, "Alteração na biblioteca de comandos, por conta do emulador que tava com bug no pacote 216", null, false);
		// The escaped quotes make the quoted minus-zero appear literally in the text, quote
		// characters included.
		subVersion(341, "Alteração de \"-0\" para 0 no volume", null, false);
		
		// Four rows follow, all under compilation 340 and all with null and false.
		mainVersion("1.3.50", "Alterações de Conexão/envio/input");
		subVersion(340, "Corrigido bug de desconexão que não reconectava mais", null, false);
		subVersion(340, "Corrigido bug que dava exception no volume quando adicionava no device", null, false);
		subVersion(340, "Corrigido bug que permitia qualquer valor no volume, ilimitado", null, false);
		subVersion(340, "Corrigido bug de rapid/slow que parava de enviar quando o envio era feito e não recebia resposta.", null, false);
		
		// Nine rows follow, from compilation 339 down to 334, all with null and false.
		mainVersion("1.3.49", "Alterações de compressor/VUs");
		subVersion(339, "Iniciando alterações de salvamennto e carregamento", null, false);
		subVersion(338, "Correção de nome de newMeter", null, false);
		subVersion(337, "Correção de login em caso de FWUpdate", null, false);
		subVersion(337, "Correção de bug de online", null, false);
		subVersion(336, "Bug de imagem null", null, false);
		subVersion(335, "Correção de carregamento de filtros.", null, false);
		subVersion(334, "Implementação do vu do compressor dentro do módulo de compressor no painel de controle.", null, false);
		subVersion(334, "Correção do VU da tela do device.", null, false);
		subVersion(334, "Correção de bug que causava exception na TPDeviceInfoPanel", null, false);
		
		// 21 rows follow, from compilation 333 down to 326, split by a blank line. The rows after
		// the blank line are still made before the next mainVersion call.
		mainVersion("1.3.48", "Alterado modo de envio TCP para não ficar mais reenviando via timer.");
		subVersion(333, "Alterações de problemas no fwUp.", null, false);
		subVersion(332, "NextSend recursivo retirado.", null, false);		
		subVersion(331, "Resync corrigido.", "B6-385", true);
		subVersion(330, "Retirados os campos de detecção de matrizes e matriz virtual", "B6-385", true);
		subVersion(330, "Reposicionamento dos botões de controles", "B6-386", true);
		subVersion(330, "Retirado botão de seleção de entrada da tela de edit", "B6-387", true);
		subVersion(330, "Retirado botões de Fábrica e Proc-New", "B6-389", true);
		subVersion(330, "Retirado modo empilhado", "B6-391", true);
		subVersion(330, "Retirado botão de exibir temperaturas", "B6-406", true);
		subVersion(330, "Corrigido bug que permitia lincar/deslincar canais quando Configurar=false", "B6-400", true);
		subVersion(330, "Retirado cor de fundo do filtro FIR", "B6-462", true);
		subVersion(330, "Corrigido bug de adição de controle novo ferrava o link anterior (dos outros canais)", "B6-429", true);
		
		subVersion(329, "Resolvido o problema de fir sem dados que adicionava na lista de envio mesmo quando não há coefs", null, false);
		subVersion(329, "Implementado reenvio em caso de reconexão.", null, false);
		subVersion(329, "Novos logs para melhoria.", null, false);
		subVersion(328, "Modo SLOW/RAPID send para debug", null, false);
		subVersion(327, "Alteração logs para melhoria de análise.", null, false);
		subVersion(327, "Retirado ACK para UDPIN", null, false);
		subVersion(327, "Correção de operation presa na memória que não sai da lista de envio", null, false);		
		subVersion(326, "Alteração de operations para envio direto sem reenvio em caso de falha na confirmação", null, false);
		subVersion(326, "Nova operation para FIRBYPASS. Não podemos ter mais de um cmdType em uma mesma operation.", null, false);
		
		// Four rows follow, all under compilation 325 and all with null and false.
		mainVersion("1.3.47", "Alterações do equalizador pra comportar nova tela.");
		subVersion(325, "Tipo de filtro modificado para o método construtor.", null, false);
		subVersion(325, "Alteralções de IA do Otavio", null, false);		
		
		subVersion(325, "Filtro FIR com curva no EQUGraph", null, false);
		subVersion(325, "Combobox de filtros baseado em MENU", null, false);
		
		
		// Five rows follow, from compilation 324 down to 319. The next opener comes straight after
		// the last of them without a blank line, which changes nothing in call order.
		mainVersion("1.3.46", "Alterações do equalizador pra comportar nova tela.");
		subVersion(324, "Fir, crossover e demais ok", null, false);
		subVersion(323, "Equalizador funcionando, crossover estranho, precisamos checar", null, false);
		subVersion(320, "Alterações de equalizador", null, false);
		
		subVersion(319, "Nova tela do processing novo.", null, false);
		subVersion(319, "Timeout de 1 minuto pro renato testar", null, false);
		// Two rows follow, under 318 and 317. Both pass null and false.
		mainVersion("1.3.45", "Alterações de tela e de bessel.");
		subVersion(318, "Nova tela do processing novo.", null, false);
		subVersion(317, "Compilações do Otavio", null, false);

		// Four rows follow, from compilation 316 down to 313. Two pairs share text across
		// neighbouring compilations.
		mainVersion("1.3.44", "Alterações de tela e de bessel.");
		subVersion(316, "Teste Renato", null, false);
		subVersion(315, "Teste Renato", null, false);
		subVersion(314, "Teste Otavio - Bessel.", null, false);
		subVersion(313, "Teste Otavio - Bessel.", null, false);
		
		// Three rows follow, from compilation 312 down to 310, all with null and false.
		mainVersion("1.3.43", "Protocolos de VUs corrigidos.");
		subVersion(312, "Menos logs, mais processamento", null, false);
		subVersion(311, "App travando quando entra no crashed.", null, false);
		subVersion(310, "COM MENOS LOGS", null, false);

		// Three rows follow, under 309, 308 and 306. The next opener comes directly after them.
		mainVersion("1.3.42", "Checagem de pacotes UDP");
		subVersion(309, "COM LOGS", null, false);
		subVersion(308, "COM LOGS", null, false);
		subVersion(306, "SEM LOGS", null, false);
		// Seven rows follow, from compilation 305 down to 300. The last one passes null with true.
		mainVersion("1.3.41", "Seleção de entrada no processador, com tela nova");
		subVersion(305, "Backup analogico somente quando a entrada principal foi digital.", "VISIONNET-95", true);
		subVersion(304, "Device InfoPanel não respeita o grid listener", "VISIONNET-80", true);
		subVersion(304, "Aplicação trava quando o servidor está fora.", "VISIONNET-78", true);
		subVersion(303, "Correção de pasta de log, plotando dentro da raiz da aplicação.", "VISIONNET-77", true);
		subVersion(302, "Correção de pasta log data para o local correto.", "VISIONNET-77", true);
		subVersion(301, "Reenvio de RESET a cada 10 segundos se o resetDone não voltar.", "VISIONNET-74", true);
		subVersion(300, "Seleção de entrada com tela nova.", null, true);
		// Six rows follow, from compilation 279 down to 276. One row passes a non-null item with
		// false, and two pass null with true. The item and the show flag vary independently.
		mainVersion("1.3.40", "Corrigido alguns bugs");
		subVersion(279, "LOG UDP", null, false);
		subVersion(278, "Input Selector OK", null, false);
		subVersion(278, "UDP conferido", null, false);
		subVersion(278, "Noise conferido", "VISIONNET-91", false);
		subVersion(277, "Alterado UDP", null, true);
		subVersion(276, "Alterado NOISE", null, true);
		// Three rows follow, all under compilation 275 and all with null and true.
		mainVersion("1.3.39", "Corrigido alguns bugs");
		subVersion(275, "Salvar e carregar ok", null, true);
		subVersion(275, "Controles no painel do usuário", null, true);
		subVersion(275, "UDP habilitado", null, true);
		// Six rows follow, from compilation 274 down to 270, all passing true.
		mainVersion("1.3.38", "Corrigido alguns bugs");
		subVersion(274, "Corrigido bugs de VUs", "VISIONNET-87", true);
		subVersion(273, "Mudança de PanelCount", null, true);
		subVersion(272, "Múltiplas correções, focadas em fazer o VU funcionar.", null, true);
		subVersion(272, "Alterações de FIR, para enviar o firByPass no mesmo processo do fir normal, para resolver o problema do salvamento.", null, true);
		subVersion(271, "Correções de salvamento", null, true);
		subVersion(270, "Corrigido alguns bugs diversos", null, true);
		
		// Four rows follow, from compilation 269 down to 266, all with null and true.
		mainVersion("1.3.37", "Nova versão com PDevice ao invés de Device.");
		subVersion(269, "Alteração pra sempre forçar a conexão via no-ip, independente do properties", null, true);
		subVersion(268, "Alteração pra sempre forçar a conexão no IP fixo via developer, independente do properties", null, true);
		subVersion(267, "Se não fechar em 60 segundos, fechará automático", null, true);
		subVersion(266, "O link agora é baseado em tela do device, não no device em si.", null, true);

		// A single row follows, under compilation 264.
		mainVersion("1.3.36", "Nova versão com PDevice ao invés de Device.");
		subVersion(264, "Array criado baseado em tela do device ao invés do device", null, true);

		// Two rows follow, under 263 and 262, both with null and true.
		mainVersion("1.3.35", "Recompilação em UTF-8");
		subVersion(263, "Retirada dos volumes malucos", null, true);
		subVersion(262, "Implementação de confirmação de biquad list", null, true);

		// Four rows follow, from compilation 261 down to 258. Two of them carry identical text
		// under 260 and 259.
		mainVersion("1.3.34", "Recompilação em UTF-8");
		subVersion(261, "Implementação de confirmação de biquad list", null, true);
		subVersion(260, "Implementação de biquad list", null, true);
		subVersion(259, "Implementação de biquad list", null, true);
		subVersion(258, "Alteração de protocolo para que todos os módulos indo pro DSP sigam o mesmo processo.", null, true);
		
		// Six rows follow, from compilation 257 down to 252, all with null and true.
		mainVersion("1.3.33", "Recompilação em UTF-8");
		subVersion(257, "Delay long user adicionado na tela de fábrica", null, true);
		subVersion(256, "FIR enviando sem validação de coeficientes.", null, true);
		subVersion(255, "Correção de FIR e de sequência de envio de compressor", null, true);
		subVersion(254, "Correção de módulos errados.", null, true);
		subVersion(253, "Correção do endereço dos canais ", null, true);
		subVersion(252, "Fabrica funcional para user, com volume.", null, true);

		// Fifteen rows follow, from compilation 251 down to 240. Items are null in most rows and
		// non-null in five, and the show flags mix true and false.
		mainVersion("1.3.32", "Novo processamento");
		subVersion(251, "Fabrica funcional para user, com volume.", null, true);
		subVersion(250, "Fabrica funcional para user.", null, true);
		subVersion(249, "Log de FOTA em arquivo independente, para debug", null, true);
		subVersion(248, "FirmwareUpdate sem partAck", null, true);
		subVersion(247, "FirmwareUpdate parte 1", null, true);
		subVersion(246, "Seleção de canal por meio de posição de tela.", null, true);
		subVersion(245, "Correção de endereço de update", null, true);
		subVersion(244, "Inversão de ordem de FIR", "VISIONNET-65", true);
		subVersion(244, "Alteração de endereços - canal", "VISIONNET-67", true);
		subVersion(244, "Alteração de endereços - específico", "VISIONNET-66", true);
		subVersion(244, "Fábrica com 8 canais reais", "VISIONNET-55", true);
		subVersion(243, "Retirada função que fecha a aplicação quando aperta END.", null, false);
		subVersion(242, "Canais alterados por meio do nome do módulo", "VISIONNET-63", true);
		subVersion(241, "Todos os processings criados à partir do novo modelo de criação de processing.", null, false);
		subVersion(240, "Processamento do processador de 16 canais criados.", null, false);

		// A single row follows, under compilation 239. The same text is passed again under 238 in
		// the next block.
		mainVersion("1.3.31", "Envios não autorizados");
		subVersion(239, "Confirmação de comando igual ao numero enviado", null, false);
		
		// Five rows follow, from compilation 238 down to 234, all with null and false.
		mainVersion("1.3.30", "Correção dos protocolos gerais.");
		subVersion(238, "Confirmação de comando igual ao numero enviado", null, false);
		subVersion(237, "Retirada a thread que rodava em background", null, false);
		subVersion(236, "Canais 7 e 8, recompilados", null, false);
		subVersion(235, "Implementação de comandos no emulador - rename de protocolos", null, false);
		subVersion(234, "Correção dos  comandos que estavam errados, alteração de comandos.", null, false);

		// A single row follows, under 233. The next opener comes directly after it.
		mainVersion("1.3.29", "Correção de protocolo de envio");
		subVersion(233, "Inclusão do comandId, versão do protocolo e address com 2 bytes.", null, false);
		// Three rows follow, from compilation 232 down to 230, all with null and false.
		mainVersion("1.3.28", "Alteração de protocolo ZIGBEE");
		subVersion(232, "Correção dos devices adicionados via emulador que identificam como virtuais.", null, false);
		subVersion(231, "Instalação automática de arquivo PT-BR", null, false);
		subVersion(230, "Retirados vários protocolos pra mandar pro otavio", null, false);

		// Version labels are opaque strings to this class. Passing this label after the previous
		// one involves no parsing or comparison here. Sixteen rows follow, from compilation 229
		// down to 223.
		mainVersion("1.2.28", "Diversos Geral");
		subVersion(229, "Mensagens e arquivos de idiomas", "LAY-161", true);
		subVersion(228, "Acentuação de caracteres do properties", "LAY-573", true);
		subVersion(227, "Mudança de mensagens", "LAY-161", true);
		subVersion(227, "Alterados textos do gráfico de equalizador", "LAY-536", true);
		subVersion(227, "Mudança de Idiomas", "LAY-19", true);
		subVersion(227, "Posição das Bolinhas", "LAY-534", true);
		// An empty string as the item has no effect, because subVersion never forwards it.
		subVersion(226, "Diversos geral", "", true);
		subVersion(225, "Caixa de ganho do EQ", "LAY-470", true);
		subVersion(225, "Painel da caixa com line array desfocado", "LAY-166", true);
		subVersion(225, "Mute e Solo individuais da caixa", "LAY-263", true);
		subVersion(225, "Envios automáticos de parâmetros", "LAY-367", true);
		subVersion(225, "Caixa offline não requisita VU.", "LAY-384", true);
		subVersion(225, "Matriz nova em Dragg End com scroll", "LAY-400", true);
		subVersion(224, "Padronização de botões", "LAY-463", true);
		subVersion(224, "Troca de edit com tab", "LAY-425", true);
		subVersion(223, "Troca de edit com tab", "LAY-425", true);

		// Seven rows follow, from compilation 222 down to 219. The first three repeat the same
		// text and item under three different compilations.
		mainVersion("1.2.27", "Diversos Geral");
		subVersion(222, "Perda de click: DEBUG.", "LAY-515", true);
		subVersion(221, "Perda de click: DEBUG.", "LAY-515", true);
		subVersion(220, "Perda de click: DEBUG.", "LAY-515", true);
		subVersion(219, "Click em INPUT", "LAY-529", true);
		subVersion(219, "Alteração de usuários MASTER e USER no servidor", "LAY-404", true);
		subVersion(219, "Link de recuperação de senha destacado", "LAY-403", true);
		subVersion(219, "Dimensão da área de trabalho", "LAY-448", true);

		// Ten rows follow, from compilation 218 down to 209. Three of them pass an item together
		// with false.
		mainVersion("1.2.26", "Diversos Geral");
		subVersion(218, "Alterações de log", "LAY-524", true);
		subVersion(217, "Alterações de log", "LAY-524", true);
		subVersion(216, "Alterações de tela de LOGIN.", "LAY-523", true);
		subVersion(215, "Alterações de fir proxy para dar close no server quando o java fechar.", "LAY-315", true);
		subVersion(214, "Visualização de logs no servidor - retorno do envio", "LAY-492", false);
		subVersion(213, "Visualização de logs no servidor", "LAY-492", false);
		subVersion(212, "Just for test", "LAY-492", false);
		subVersion(211, "Nome de arquivo baixado", "LAY-492", true);
		subVersion(210, "Nome de arquivo baixado", "LAY-492", true);
		subVersion(209, "Nome de arquivo baixado", "LAY-492", true);

		// Two rows follow, under 208 and 207.
		mainVersion("1.2.25", "Resoluções 5");
		subVersion(208, "Tempo de detecção de matrizes", "LAY-458", true);
		subVersion(207, "Blocos limitados ao espaço visível", "LAY-184", true);

		// Ten rows follow, from compilation 206 down to 201. Three of them pass false with an
		// item.
		mainVersion("1.2.24", "Resoluções 5");
		subVersion(206, "Blocos limitados ao espaço visível", "LAY-184", true);
		subVersion(205, "Blocos limitados ao espaço visível", "LAY-184", true);
		subVersion(204, "Blocos limitados ao espaço visível", "LAY-184", true);
		subVersion(204, "Diminuir textos da fábrica", "LAY-489", true);
		subVersion(204, "Arquivos da attack no github", "LAY-520", true);
		subVersion(204, "Grafismo interno da String renderer", "LAY-521", true);
		subVersion(203, "Teste de nova String", "LAY-521", false);
		subVersion(202, "Teste de nova String", "LAY-521", false);
		subVersion(201, "Teste de nova String", "LAY-521", false);
		subVersion(201, "Alteração de GIT para GITHUB", "LAY-520", true);

		// Nine rows follow, from compilation 200 down to 197. The first passes false, and the rest
		// pass true.
		mainVersion("1.2.23", "Resoluções 5");
		subVersion(200, "Login de administrador pro Otavio.", "LAY-498", false);
		subVersion(200, "Arrastar de arrays", "LAY-506", true);
		subVersion(200, "Botão de login após troca de senha", "LAY-429", true);
		subVersion(199, "Melhorar a identificação dos devices na LAN", "LAY-406", true);
		subVersion(198, "Alteração de endereços", "LAY-493", true);
		subVersion(197, "Inclusão de dados no canal 6", "LAY-493", true);
		subVersion(197, "Endereços dos bancos do canal 6", "LAY-495", true);
		subVersion(197, "Alteração de tamanho de firmaker", "LAY-497", true);
		subVersion(197, "Inclusão de VUs no canal 6", "LAY-493", true);

		// Twelve rows follow, from compilation 196 down to 193. One passes null with true.
		mainVersion("1.2.22", "Resoluções 5");
		subVersion(196, "Envio de logs a cada meia hora.", "LAY-61", true);
		subVersion(196, "Texto de botão.", "LAY-416", true);
		subVersion(196, "Cancelamento com esc.", "LAY-399", true);
		subVersion(196, "Texto de temperaturas.", "LAY-453", true);
		subVersion(196, "Mensagem de finalizado.", "LAY-334", true);
		subVersion(196, "Borda de propriedades da caixa.", "LAY-401", true);
		subVersion(196, "Instalador de software.", "LAY-414", true);
		subVersion(195, "Diversos", null, true);
		subVersion(194, "Tela de equalizador com componente sobreposto", "LAY-443", true);
		subVersion(194, "Botão de seleção de links", "LAY-447", true);
		subVersion(193, "Grid ligada por padrão", "LAY-465", true);
		// This literal contains three \n escapes, so the single information text handed to the
		// base holds three newline characters and spans four lines.
		subVersion(193, "Adicionado mensagens de dragg quando uma caixa incompatível é colocada em uma matriz ou um array.\nAdicionado mensagem quando um array é posto sobre outro array.\nAdicionado mensagem quando um device é posto sobre outro array.\nModificado mensagens de confirmação de merge de devices para que se adeque ao tipo de operação sendo efetuada, seja ela de merge de arrays ou de adição de device único ao array.", "LAY-366", true);
		// The version string here matches an earlier opener. Only the description differs, and the
		// description is dropped, so the base receives an identical mainVersion call again. One
		// row follows, under 192.
		mainVersion("1.2.22", "Resoluções 4");
		subVersion(192, "Mensagens de ghost ao mover devices", "LAY-366", true);

		// Eight rows follow, from compilation 191 down to 188, all with an item and true.
		mainVersion("1.2.21", "Resoluções 3");
		subVersion(191, "Teste de atualização 2", "LAY-464", true);
		subVersion(190, "Teste de atualização", "LAY-464", true);
		subVersion(189, "Ajuste de nomes na lista de direitos", "LAY-476", true);
		subVersion(189, "Verificar usuário ao criar", "LAY-474", true);
		subVersion(189, "Arrastar da rede", "LAY-457", true);
		subVersion(189, "Limpar Firmaker", "LAY-482", true);
		subVersion(189, "Unir Arrays", "LAY-446", true);
		subVersion(188, "Nova api de eventos de mouse", "LAY-481", true);

		// Seven rows follow, under 187 and 186, split by a blank line. One 186 row passes false.
		mainVersion("1.2.20", "Resoluções 2");
		subVersion(187, "Verificar Atualizações", "LAY-464", true);
		subVersion(187, "Alterar Atualizações", "LAY-462", true);
		subVersion(187, "Tela de entrada no software", "LAY-421", true);

		subVersion(186, "CurrentStateError", "LAY-468", false);
		subVersion(186, "Continuar de onde parou", "LAY-456", true);
		subVersion(186, "Usuário recém criado não loga", "LAY-455", true);
		subVersion(186, "Firmaker não carrega", "LAY-473", true);

		// Eight rows follow, under 185 and 184, split by a blank line that has no effect on order.
		mainVersion("1.2.19", "Atualização remota");
		subVersion(185, "Firmaker não carrega", "LAY-444", true);
		subVersion(185, "Reset Firmaker", "LAY-467", true);
		subVersion(185, "Mensagem de reset da caixa", "LAY-445", true);

		subVersion(184, "Botões falham", "LAY-436", true);
		subVersion(184, "Aplicação não mostra firmwares novos", "LAY-461", true);
		subVersion(184, "Seleção de entrada", "LAY-440", true);
		subVersion(184, "Reset geral", "LAY-441", true);
		subVersion(184, "Atualização remota", "LAY-462", true);

		// Seventeen rows follow, from compilation 183 down to 181, all with an item and true.
		mainVersion("1.2.18", "GUI");
		subVersion(183, "Logs reativados", "LAY-452", true);
		subVersion(183, "Função mute", "LAY-434", true);
		subVersion(183, "Função Solo", "LAY-433", true);
		subVersion(183, "Exibir temperaturas", "LAY-432", true);
		subVersion(182, "Título de edição de usuários", "LAY-419", true);
		subVersion(182, "Direitos internos", "LAY-417", true);
		subVersion(182, "Autofocus - User", "LAY-426", true);
		subVersion(182, "Autofocus - Perfil", "LAY-420", true);
		subVersion(182, "Tela de login - edição", "LAY-372", true);
		subVersion(182, "Mudança de label", "LAY-427", true);
		subVersion(181, "Ícone de mouse", "LAY-422", true);
		subVersion(181, "Alinhamento de Grid", "LAY-423", true);
		subVersion(181, "Alterado String Renderer na biblioteca.", "LAY-431", true);
		subVersion(181, "Atualização de combos de direitos", "LAY-418", true);
		subVersion(181, "Volume de Fábrica", "LAY-439", true);
		subVersion(181, "Validação de e-mail", "LAY-411", true);
		subVersion(181, "Implementação de níveis de acesso", "LAY-77", true);
		
		// Four rows follow, from compilation 180 down to 177, all with null and false.
		mainVersion("1.2.17", "Usuários e Perfis");
		subVersion(180, "Fábrica no user em maiuscula", null, false);
		subVersion(179, "Deleção de perfil só ocorre quando não existem usuários ativos naquele perfil", null, false);
		subVersion(178, "Correções diversas de perfil de usuário", null, false);
		subVersion(177, "Correções diversas de perfil de usuário", null, false);
		
		// Two rows follow, under 176 and 175. The next opener comes immediately after them.
		mainVersion("1.2.16", "Separação de servidores.");
		subVersion(176, "Correções de Salvar e Carregar", "LAY-412", true);
		subVersion(175, "Gerenciamento de usuários - Servidor sem sincronizar os arquivos de usuário", "LAY-75", true);
		// A single row follows, under compilation 174.
		mainVersion("1.2.15", "Separação de servidores.");
		subVersion(174, "Gerenciamento de usuários - protocolo de profiles", "LAY-75", true);		
		
		// A single row follows, under compilation 172.
		mainVersion("1.2.14", "Separação de servidores.");
		subVersion(172, "Gerenciamento de usuários", "LAY-75", true);
		
		// Ten rows follow, from compilation 171 down to 165. One passes null and false.
		mainVersion("1.2.13", "Separação de servidores.");
		subVersion(171, "Atualização automática", "LAY-413", true);
		subVersion(170, "Alteração de nome do adspwebservice", "LAY-397", true);
		subVersion(169, "Alteração de nome do adspwebservice", "LAY-397", true);
		subVersion(169, "Referência de servidor", "LAY-396", true);
		subVersion(169, "Excluir arquivos de usuário ao executar upload para o servidor", "LAY-396", true);
		subVersion(168, "Alteração de banco de dados do servidor", "LAY-159", true);
		subVersion(167, "Correção de porta de conexão.", "LAY-394", true);
		subVersion(167, "Redução de logs para verificação de debug", null, false);
		subVersion(166, "Alteração de protocolos de comunicação com o servidor", "LAY-2", true);
		subVersion(165, "Alteração de protocolos de comunicação com o servidor", "LAY-159", true);

		// Two rows follow, under 164 and 163, both with null and true.
		mainVersion("1.2.12", "Novo sistema de login");
		subVersion(164, "Correção de mensagem de firmaker", null, true);
		subVersion(163, "Administração de usuários - novo sistema de login e criação de componentes.", null, true);

		// Eight rows follow, from compilation 162 down to 156. The two after the blank lines pass
		// null and false.
		mainVersion("1.1.11", "Inicialização de login");
		subVersion(162, "Alteração de posição das configurações gerais do software", "LAY-372", true);
		subVersion(161, "Alteração de atualização remota de firmware", "LAY-383", true);
		subVersion(160, "Always check email and pass, to keep sync", "LAY-383", true);
		subVersion(159, "Link e sincronia de banco de dados à partir do servidor de dados.", "LAY-383", true);
		subVersion(158, "Novo cadastro de usuários", "LAY-381", true);
		subVersion(158, "Implementação de login", "LAY-372", true);
		
		
		subVersion(157, "Mudanças internas de login", null, false);
		subVersion(156, "Tela de login", null, false);

		// Six rows follow. The two texts under 155 are repeated with the same items under 154, so
		// the base receives each text once per compilation.
		mainVersion("1.1.10", "Alterações de comunicação com o servidor.");
		subVersion(155, "Extensão de filtros", "LAY-365", true);
		subVersion(155, "Envio de parâmetros quando usando buttonSelect", "LAY-367", true);
		subVersion(154, "Extensão de filtros", "LAY-365", true);
		subVersion(154, "Envio de parâmetros quando usando buttonSelect", "LAY-367", true);
		subVersion(154, "Timeout de reset com 5 segundos.", "LAY-363", true);
		subVersion(154, "Alteração de parametros de coefs", "LAY-371", true);

		// Four rows follow, from compilation 153 down to 151, all with an item and true.
		mainVersion("1.1.9", "Alterações de fábrica");
		subVersion(153, "salvamento do fir bypass button.", "LAY-361", true);
		subVersion(152, "Duplicação de processing, recompilação.", "LAY-361", true);
		subVersion(151, "Criar Bypass Fir individual por canal no banco de fábrica", "LAY-361", true);
		subVersion(151, "Alterar carregamento de Fábrica", "LAY-364", true);

		// The version string here is not dotted. This class passes it on unchanged and does no
		// format check of any label.
		mainVersion("DO_NOT_USE", "Logs de in/out para verificar o problema do reset.");
		subVersion(150, "Alteração de biblioteca, para incluir millisegundos no arquivo de log", null, true);
		subVersion(150, "Reset de fábrica", "LAY-360", true);
		subVersion(149, "Reset de fábrica: logs", "LAY-360", false);
		
		// Five rows follow, from compilation 148 down to 146. The first two share compilation,
		// text and flag and differ only in the item. After the item is dropped, they become
		// identical base calls.
		mainVersion("1.1.8", "Alterações diversas de Salvar e Carregar.");
		subVersion(148, "Reset de fábrica", "LAY-232", true);
		subVersion(148, "Reset de fábrica", "LAY-360", true);
		subVersion(147, "Bloqueio de extensões - Fábrica", "LAY-359", true);
		subVersion(146, "Botões de salvar e carregar dentro de fábrica.", "LAY-353", true);
		subVersion(146, "Alteração de comportamento do reset.", "LAY-352", true);
		
		// This version string was already passed by the previous opener. Both rows below pass
		// compilation 145, identical text and true, with different items. Since the item is
		// discarded, the base receives the same call twice.
		mainVersion("1.1.8", "Alterações diversas de Salvar e Carregar.");
		subVersion(145, "Duplicação de ID no caso de carregar configuração seguida de dragg de controle.", "LAY-356", true);
		subVersion(145, "Duplicação de ID no caso de carregar configuração seguida de dragg de controle.", "LAY-355", true);

		// Three rows follow, all under compilation 144 and all with an item and true.
		mainVersion("1.1.7", "Alterações diversas de Salvar e Carregar.");
		subVersion(144, "Limpar Firmaker", "LAY-9", true);
		subVersion(144, "Finalização de reset geral do software", "LAY-9", true);
		subVersion(144, "Alteração de protocolo de prioridade de entrada", "LAY-349", true);

		// The same non-dotted label used earlier is passed again and forwarded as is. Seven rows
		// follow, under 143 and 142.
		mainVersion("DO_NOT_USE", "Alterações de Salvar e Carregar, debug com o otavio.");
		subVersion(143, "Alteração de tela.", "LAY-345", true);
		subVersion(142, "ADSP enviando firmaker vazio quando carregando de arquivo.", "LAY-339", true);
		subVersion(142, "Comando de entrada de RESET sincronizando com device.", "LAY-301", true);
		subVersion(142, "Equalizador adicionado mantém endereço após exclusão de outros EQUs.", "LAY-346", true);
		subVersion(142, "Corrigido grupo de processing delegando update na exclusão.", "LAY-348", true);
		subVersion(142, "Corrigido sync de grupo de processing", "LAY-347", true);
		subVersion(142, "Alteração de protocolo de seleção de entrada.", "LAY-345", true);
			

		// Seventeen rows follow, from compilation 141 down to 134. The first eight pass an empty
		// item with false. The nine after the blank line pass an item with true.
		mainVersion("1.1.6", "Alterações de Salvar e Carregar.");
		subVersion(141, "Alteração OTAVIO para retirar o PAUSED", "", false);
		subVersion(140, "Correção de exception durante reset em lan", "", false);
		subVersion(140, "Correção de exception durante o carregamento de um arquivo de configurações que contenha device inexistente", "", false);
		subVersion(140, "Retorno de mensagem de sync quando carregado em referência", "", false);
		subVersion(140, "Reset de polaridade resolvido.", "", false);
		subVersion(140, "Carregar firmaker de arquivo salvo OK", "", false);
		subVersion(139, "Aguarda resetDone do device", "", false);
		subVersion(138, "recompilação", "", false);
		
		subVersion(137, "Limpar firmaker corrigido.", "LAY-290", true);
		subVersion(137, "Entrada de comando de reset - mudança de tela e resync automático.", "LAY-301", true);
		subVersion(137, "Alterado algoritmo de cálculo de equ quando em ganho=0", "LAY-340", true);
		subVersion(137, "Comando de firmaker apenas no caso de fir válido", "LAY-339", true);
		subVersion(136, "Comando de reset2 - separa o reset e o sync - teste de firUpdate", "LAY-301", true);
		subVersion(135, "Comando de entrada de reset, com mensagem de confirmação.", "LAY-301", true);
		subVersion(135, "Mensagem de \"Requer Sincronia\" nos modos de carregamento que necessitam de sincronia", "LAY-5", true);
		subVersion(135, "Firmaker BYPASS", "LAY-290", true);
		subVersion(134, "Processamento e grupo de processamento com níveis, - BLOCOS NO MESMO CANAL DO USUÁRIO", "LAY-338", true);

		
		// 28 rows follow, from compilation 133 down to 121, separated by several blank lines that
		// do not split the block. Item values take several different forms. None of them reaches
		// the base, so only the show flags, mixed true and false here, differ.
		mainVersion("1.1.5", "Alterações de Salvar e Carregar.");
		subVersion(133, "Mensagem de espaço insuficiente em caso de dragg de array", "LAY-324", true);		
		subVersion(133, "Comandos de saveTemp", "LAY-320", true);
		subVersion(133, "Envio de dados do grupo de processamento para arquivo de pen-drive.", "LAY-337", true);
		subVersion(133, "Envio de dados do grupo de processamento para o device durante sincronizar.", "LAY-333", true);
		subVersion(132, "Fábrica: botão de gravar.", "LAY-330", false);
		subVersion(132, "Lista de prioridade de envio (reset deve sempre ser o primeiro, seguido de APPINFO)", "LAY-329", false);
		subVersion(132, "Sincronizar com delay após reset.", "LAY-329", false);
		subVersion(132, "Reset com tempo de 4 segundos de pausa.", "LAY-328", false);
		
		subVersion(131, "Envios de comandos após reset com 1 segundo de tempo após ACK.", "LAY-328", false);
		subVersion(131, "Device virtual sem nenhuma ação de device real.", "REF: LAY-323", false);
		subVersion(131, "Mudança de timeout de detectArray", "REF: LAY-323", false);
		
		
		subVersion(130, "Correção de bug de dragg quando adicionando controles.", "LAY-319", true);
		subVersion(130, "Correção de controle sempre selecionado em caso de carregamento de arquivo JSon.", "LAY-325", true);
		subVersion(130, "Firmaker Bypass apenas com os arrays que possuem FIRMAKER.", "LAY-326", true);
		subVersion(130, "Corrigido caso de botão de cancelamento que não volta o firmaker bypass ao status original", "LAY-327", true);
		subVersion(130, "Mensagem de erro em caso de impossibilidade de dragg", "LAY-324", true);		
		subVersion(130, "Corrigido exceptions de stackOverflow em caso de descompactação de array salvo.", "LAY-323", true);
		subVersion(130, "SaveTemp", "LAY-320", false);
		subVersion(130, "Correção de Exception Render", "LAY-321", true);

		subVersion(129, "Correção do carregar com showVolumes", "UNKNOW", false);
		

		subVersion(128, "Carregar configurações salvando em arquivo", "UNKNOW", false);
		subVersion(127, "Correções diversas de bugs do salvar e carregar", "UNKNOW", false);
		subVersion(126, "Correções diversas de bugs do salvar e carregar", "UNKNOW", false);
		subVersion(125, "Alterações de debug para testes", "UNKNOW", false);
		subVersion(124, "Alterações de debug para testes", "UNKNOW", false);
		subVersion(123, "Alterações de debug para testes", "UNKNOW", false);
		subVersion(122, "Alterações de debug para testes", "UNKNOW", false);
		subVersion(121, "Alterações de debug para testes", "UNKNOW", false);
		
		// Seven rows follow, from compilation 120 down to 117. All but one pass true.
		mainVersion("1.1.4", "Alterações de Salvar e Carregar.");
		subVersion(120, "DraggOfset 7.", "UNKNOW", true);
		subVersion(120, "AllPassOrder2 com getQ em formato double/10", "UNKNOW", false);
		subVersion(119, "Exception de volume", "UNKNOW", true);
		subVersion(118, "Volumes com save. Correção de nullPointer", "UNKNOW", true);
		subVersion(117, "Resync e Reset de devices", "UNKNOW", true);
		subVersion(117, "Novo sistema de devices", "UNKNOW", true);
		subVersion(117, "Salvamento de dados em arquivo.", "UNKNOW", true);

		// Seven rows follow, from compilation 116 down to 111, all with false.
		mainVersion("1.1.3", "Alterações antigas, desconhecido.");
		subVersion(116, "SavePoint", "UNKNOW", false);
		subVersion(115, "Monitor secundário off", "UNKNOW", false);
		subVersion(114, "Teste de atualização remota com o bruno, pra ver o arquivo DB", "UNKNOW", false);
		subVersion(113, "Retirado mensagem de fir quando não há FIR.", "UNKNOW", false);
		subVersion(113, "Corrigido load de equ dentro do processing.", "UNKNOW", false);
		subVersion(112, "Alteração de biblioteca", "UNKNOW", false);
		subVersion(111, "Sprint closed.", "UNKNOW", false);

		// Four rows follow, from compilation 110 down to 107, all with false.
		mainVersion("1.1.2", "Alterações antigas, desconhecido.");

		subVersion(110, "Testando antes de enviar", "UNKNOW", false);
		subVersion(109, "Compilação de envio.", "UNKNOW", false);
		subVersion(108, "Compilação de envio.", "UNKNOW", false);
		subVersion(107, "DoNotUse: atualização remota com o Otavio", "UNKNOW", false);

		// This version string repeats the previous opener and is forwarded again as is. Three rows
		// follow, from compilation 106 down to 104.
		mainVersion("1.1.2", "Alterações antigas, desconhecido.");

		subVersion(106, "DoNotUse: teste de createDbFile", "UNKNOW", false);
		subVersion(105, "Salvar e carregar fabrica", "UNKNOW", false);
		subVersion(104, "Salvar e carregar", "UNKNOW", false);

		// Four rows follow, from compilation 103 down to 100, all with false.
		mainVersion("1.1.1", "Alterações antigas, desconhecido.");

		subVersion(103, "Mudanças de protocolo zigbee - inclusão de input e output commands list (0, 0) no protocolo de registerRequest - ignorado na aplicação, mas pra ficar igual no caso do device.", "UNKNOW", false);
		subVersion(102, "Mudanças de protocolo zigbee - alteração de len, para procurar à partir de len de data + os 8 de source e target.", "UNKNOW", false);
		subVersion(101, "Mudanças de protocolo zigbee.", "UNKNOW", false);
		subVersion(100, "Mudanças de protocolo zigbee.", "UNKNOW", false);

		// Ten rows follow, from compilation 90 down to 82. The first passes false and the rest
		// pass true.
		mainVersion("1.0.21", "Alterações antigas, desconhecido.");

		subVersion(90, "Dummy de hardware iee", "UNKNOW", false);
		subVersion(89, "Primeira versão com salvamento via JSON", "UNKNOW", true);
		subVersion(88, "Limitador de FIR_VOLUME criado para o Normalizar FIR.", "UNKNOW", true);
		subVersion(88, "Mudanças de Mensagem de Firmaker", "UNKNOW", true);
		subVersion(87, "FirmakerByPass", "UNKNOW", true);
		subVersion(86, "Mensagens do firmaker.", "UNKNOW", true);
		subVersion(85, "Zoom e Scroll respeitando pontos de mouse, SE scroll estiver em 0.", "UNKNOW", true);
		subVersion(84, "Zoom e tamanho de workArea diferente", "UNKNOW", true);
		subVersion(83, "Correções de lentidão causada por log.", "UNKNOW", true);
		subVersion(82, "Primeira versão com FIR", "UNKNOW", true);

		// Four rows follow, from compilation 81 down to 78. Only the first passes false.
		mainVersion("1.0.20", "Alterações antigas, desconhecido.");

		subVersion(81, "Teste de atualização em developer.", "UNKNOW", false);
		subVersion(80, "Correções de DB, correção de volume.", "UNKNOW", true);
		subVersion(79, "Correções de volume e de processing", "UNKNOW", true);
		subVersion(78, "Salvar e carregar", "UNKNOW", true);

		// Three rows follow, from compilation 77 down to 75, all with true.
		mainVersion("1.0.19", "Alterações antigas, desconhecido.");

		subVersion(77, "Correção de bugs diversos.", "UNKNOW", true);
		subVersion(76, "Novo formato de adição de devices", "UNKNOW", true);
		subVersion(75, "Novo formato de adição de devices", "UNKNOW", true);

		// Five rows follow, from compilation 74 down to 70. The first three pass false and the
		// last two pass true.
		mainVersion("1.0.18", "Alterações antigas, desconhecido.");

		subVersion(74, "Botão Path", "UNKNOW", false);
		subVersion(73, "ArquivoUSB", "UNKNOW", false);
		subVersion(72, "Modo Offline started", "UNKNOW", false);
		subVersion(71, "Continuar de onde parou.", "UNKNOW", true);
		subVersion(70, "Salvar e Carregar.", "UNKNOW", true);

		// Three rows follow, from compilation 69 down to 67, all with true.
		mainVersion("1.0.17", "Alterações antigas, desconhecido.");

		subVersion(69, "AllLinks on controlPanel.", "UNKNOW", true);
		subVersion(68, "Corrigindo links quando há movimento (diff menor que 10%).", "UNKNOW", true);
		subVersion(67, "Links corrigidos quando scroll sai do lugar.", "UNKNOW", true);

		// 51 rows follow, from compilation 66 down to 45, the second-largest block. Only the first
		// row passes true. Blank lines inside the block do not end it.
		mainVersion("1.0.16", "Alterações antigas, desconhecido.");

		subVersion(66, "Noise Noise à partir da LAN", "UNKNOW", true);
		subVersion(66, "Fábrica completo", "UNKNOW", false);
		subVersion(65, "PDefs - EQUDefs", "UNKNOW", false);
		subVersion(64, "PDefs - Delay short com valor máximo de 10ms.", "UNKNOW", false);
		subVersion(63, "PDefs - Volume, Limiter, FIR, FIRBypass, DelayShort, CrossOver, AllPass.", "UNKNOW", false);
		subVersion(63, "Processing Defs implementado", "UNKNOW", false);

		subVersion(62, "Solo sem lock do mute", "UNKNOW", false);
		subVersion(61, "Solo e mute.", "UNKNOW", false);
		subVersion(60, "Botões não implementados na barra de Menu desabilitados.", "UNKNOW", false);
		subVersion(59, "Update Test", "UNKNOW", false);
		subVersion(58, "Corrigido mute que não sai após a exclusão de controle.", "UNKNOW", false);
		subVersion(57, "Corrigido bug de stack overflow no servidor.", "UNKNOW", false);
		subVersion(56, "Cruz de seleção.", "UNKNOW", false);
		subVersion(56, "Enable Links", "UNKNOW", false);
		subVersion(56, "Linha de fase", "UNKNOW", false);
		subVersion(56, "Imagem de capa dos filtros", "UNKNOW", false);
		subVersion(56, "reimplementado mute.", "UNKNOW", false);
		subVersion(56, "LinkOut sem bolinha quando em hide.", "UNKNOW", false);
		subVersion(55, "Link update após troca de grupo.", "UNKNOW", false);
		subVersion(55, "Dragg de exclusão com confirmação.", "UNKNOW", false);
		subVersion(55, "Matriz de uma coluna permite merge com line array", "UNKNOW", false);
		subVersion(55, "Lan-titulo atualizando.", "UNKNOW", false);
		subVersion(55, "Dragg de lan para line array, com question início/fim", "UNKNOW", false);
		subVersion(55, "Exception quando volume seleciona grupo (ou oposto)", "UNKNOW", false);
		subVersion(55, "Dragg de devices da lan para work criando matriz automaticamente", "UNKNOW", false);
		subVersion(54, "Arquivo de idiomas em 100% da aplicação.", "UNKNOW", false);
		subVersion(53, "processingUnset retirando pai.", "UNKNOW", false);
		subVersion(53, "DraggListener FROM deviceGroup.", "UNKNOW", false);
		subVersion(53, "Mensagens de mute e solo, indicando a função que irá ser ativada", "UNKNOW", false);
		subVersion(53, "MergeLineArrays - OK", "UNKNOW", false);
		subVersion(53, "Processing, valores inválidos.", "UNKNOW", false);
		subVersion(53, "DialogModal V2", "UNKNOW", false);
		subVersion(53, "Bolinhas na tela ao desligar o processamento", "UNKNOW", false);
		subVersion(53, "InfoPanel com noise desabilitado", "UNKNOW", false);
		subVersion(53, "InfoPanel on top", "UNKNOW", false);
		subVersion(53, "Fase interna deve ignorar valor, e assumir externos.", "UNKNOW", false);
		subVersion(52, "Bloqueio de modelo unknown. Exception dragg em titulo de matriz não selecionada. Exception de line array sem devices.", "UNKNOW", false);
		subVersion(52, "Solo assume volume global.Device checkGUI. Identificar. Grupo de processamento não linka processing.", "UNKNOW", false);
		subVersion(52, "Solo. Excluir Matrizes. UpdateBtn aparecendo após mudar processing. Device offline.", "UNKNOW", false);

		subVersion(51, "Link de grupo de processamento vazio gera exception", "UNKNOW", false);
		subVersion(51, "updateProcessorBlock chamando updateGUI", "UNKNOW", false);
		subVersion(51, "grupo de processamento só linka em processamentos órfãos, nunca à grupos ou à processamentos que já tem pai.", "UNKNOW", false);

		subVersion(50, "Bug de update processorBlock - MUITA MUDANÇA.", "UNKNOW", false);
		subVersion(49, "Corrigido bug de exception ao deletar um volume.", "UNKNOW", false);
		subVersion(48, "Corrigido bug de seleção de célula que não delega setSelected(true) para device/group/work.", "UNKNOW", false);
		subVersion(47, "Identificador de caixas configurando automaticamente para o device selecionado", "UNKNOW", false);
		subVersion(46, "Salvar filtros sobrescrevendo filtros antigos.", "UNKNOW", false);
		subVersion(45, "Correção de bugs diversos.", "UNKNOW", false);
		subVersion(45, "Salvar e Carregar Filtros.", "UNKNOW", false);
		subVersion(45, "Filtros com 1Hz em toda a faixa.", "UNKNOW", false);
		subVersion(45, "Quadro vermelho no processing.", "UNKNOW", false);

		// Two rows follow, under 44 and 43. The first passes false and the second passes true.
		mainVersion("1.0.15", "Alterações antigas, desconhecido.");

		subVersion(44, "Início de login com servidor de dados", "UNKNOW", false);
		subVersion(43, "Correção de bugs diversos", "UNKNOW", true);

		// Three rows follow, from compilation 42 down to 40. Only the last passes true.
		mainVersion("1.0.14", "Alterações antigas, desconhecido.");

		subVersion(42, "Inciado tela de login..", "UNKNOW", false);
		subVersion(41, "Correções de DB pink noise.", "UNKNOW", false);
		subVersion(40, "InfoPanel habilitada para a API2.", "UNKNOW", true);

		// A single row follows, under compilation 38.
		mainVersion("1.0.11", "Alterações antigas, desconhecido.");

		subVersion(38, "Parâmetros de Ambiente.", "UNKNOW", true);

		// Four rows follow, from compilation 37 down to 34. The 35 row passes false.
		mainVersion("1.0.10", "Alterações antigas, desconhecido.");

		subVersion(37, "Parâmetros de Ambiente.", "UNKNOW", true);
		subVersion(36, "Arquivo USB.", "UNKNOW", true);
		subVersion(35, "Erro de versionamento.", "UNKNOW", false);
		subVersion(34, "Arquivo de linguagens.", "UNKNOW", true);

		// A single row follows, under compilation 33.
		mainVersion("1.0.9", "Alterações antigas, desconhecido.");

		subVersion(33, "Pacote de linguagens.", "UNKNOW", false);

		// Two rows follow, both under compilation 32.
		mainVersion("1.0.8", "Alterações antigas, desconhecido.");

		subVersion(32, "Pacote de linguagens.", "UNKNOW", false);
		subVersion(32, "Salvamento em arquivo.", "UNKNOW", false);

		// Six rows follow, from compilation 31 down to 29, all with false.
		mainVersion("1.0.7", "Alterações antigas, desconhecido.");

		subVersion(31, "Salvamento de arquivo inicializado.", "UNKNOW", false);
		subVersion(30, "ControlPanelMenu.", "UNKNOW", false);
		subVersion(30, "ColorSelector.", "UNKNOW", false);
		subVersion(30, "Links.", "UNKNOW", false);
		subVersion(30, "Delay do usuário.", "UNKNOW", false);
		subVersion(29, "Equalizador pronto.", "UNKNOW", false);

		// 27 rows follow, from compilation 28 down to 0, which is the last block in the
		// initializer. The show flags mix true and false.
		mainVersion("1.0.6", "Alterações antigas, desconhecido.");

		subVersion(28, "Logs de mouse para descobrir pinça em mousePad", "UNKNOW", false);
		subVersion(27, "Envio de logs da aplicação ao fechar.", "UNKNOW", true);
		subVersion(26, "Bug de fundo de mac resolvido", "UNKNOW", false);
		subVersion(25, "Processing ativado", "UNKNOW", false);
		subVersion(24, "Volume, grupo, matriz, todos funcionais.", "UNKNOW", false);
		subVersion(23, "Atualização nova", "UNKNOW", false);
		subVersion(22, "Alteração de group", "UNKNOW", false);
		subVersion(21, "Antes de editar o update do fw", "UNKNOW", false);
		subVersion(20, "Update em mac - teste", "UNKNOW", true);
		subVersion(18, "Paint de panel para mac", "UNKNOW", true);
		subVersion(17, "Mudança de atualizador par mac", "UNKNOW", true);
		subVersion(16, "User do bruno", "UNKNOW", false);
		subVersion(14, "ZOOM - LAN sem zoom.", "UNKNOW", true);
		subVersion(13, "UPDATE - Atualização de minipanel e lan item após success.", "UNKNOW", false);
		subVersion(12, "UPDATE - procotol file name changed.", "UNKNOW", false);
		subVersion(11, "Atualização de estrutura de pastas", "UNKNOW", false);
		subVersion(10, "UPDATE - Teste de update.", "UNKNOW", true);
		subVersion(9, "UPDATE - Correção de download repetido. Notificação em caso de download, apenas.", "UNKNOW", true);
		subVersion(8, "UPDATE - Deleção de arquivos desnecessários após atualização.", "UNKNOW", true);
		subVersion(7, "UPDATE - Backup automático da última aplicação usada.", "UNKNOW", true);
		subVersion(6, "UPDATE - Substituição automática de aplicativo.", "UNKNOW", true);

		subVersion(5, "Aplicativo de exemplo de atualização.", "UNKNOW", true);

		subVersion(4, "API2, Title colocado no ADSP.", "UNKNOW", true);
		subVersion(3, "API2, Correção de pasta null quando a pasta de download não existe.", "UNKNOW", true);
		subVersion(2, "API2, Teste de update", "UNKNOW", true);
		subVersion(1, "API2, scroll working.", "UNKNOW", true);
		// Compilation 0 is the smallest number passed. It is an ordinary int argument, and this
		// class treats it like any other.
		subVersion(0, "API2, versão inicial.", "UNKNOW", true);
		
		// Inherited from TAVersioning and called once, after every mainVersion and subVersion
		// call. A new row must go above this line to be registered before it.
		versionEnd();

	}

	public static String getChangeInfo() {
		// Returns a constant string literal. It reads none of the registered entries and does not
		// call the base class.
		return "";
	}

	// The description is accepted but only the version string is registered.
	public static final void mainVersion(String mainVersion_, String versionInfo_) {
		// Forwards only the version string, through a call explicitly qualified with the base
		// class, so it reaches TAVersioning's one-argument method and not this wrapper. Being
		// static and final, this method cannot be hidden by a subclass of Version.
		TAVersioning.mainVersion(mainVersion_);
	}

	// The ticket reference is accepted but not passed on to the base versioning.
	public static final void subVersion(int compilation_, String informations_, String item_, boolean show_) {
		// Forwards the compilation, the information text and the show flag in their original order
		// to the base's three-argument method. Rows that differ only in the item therefore reach
		// the base as identical calls.
		TAVersioning.subVersion(compilation_, informations_, show_);
	}

	public static final int getCompilation() {
		// Delegates to the base. Calling it as Version.getCompilation() initializes Version first,
		// so every registration above has already run when the base value is read.
		return TAVersioning.getCompilation();
	}

	public static final String getVersion() {
		// Delegates to the base. Like getCompilation, invoking it through Version triggers the
		// static initializer first, so the read follows versionEnd.
		return TAVersioning.getVersion();
	}

}
